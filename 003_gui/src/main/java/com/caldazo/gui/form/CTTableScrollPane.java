package com.caldazo.gui.form;

import com.caldazo.gui.control.CTTable;
import com.caldazo.gui.form.table.CTTableButton;
import com.caldazo.gui.form.table.CTTableDescriptor;

import java.awt.Component;

import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

/**
 * Panel offrant la possibilité de scroller les composants inclus
 */
public class CTTableScrollPane extends CTScrollPane
{

	/**
	 * 	Creates a new <code>CTTableScrollPane</code> instance.
	 */
	public CTTableScrollPane( )
	{
		super();
		initComponent();
	}

	/**
	 * 	Creates a new <code>CTTableScrollPane</code> instance.
	 *
	 * @param view 
	 */
	public CTTableScrollPane( Component view )
	{
		super(view);
		initComponent();
	}

	/**
	 * 	Creates a new <code>CTTableScrollPane</code> instance.
	 *
	 * @param view 
	 * @param vPolicy 
	 * @param hPolicy 
	 */
	public CTTableScrollPane( Component view, int vPolicy, int hPolicy )
	{
		super(view,vPolicy,hPolicy);
		initComponent();
	}

	/**
	 * 	Creates a new <code>CTTableScrollPane</code> instance.
	 *
	 * @param vPolicy 
	 * @param hPolicy 
	 */
	public CTTableScrollPane( int vPolicy, int hPolicy )
	{
		super(vPolicy,hPolicy);
		initComponent();
	}

	/**
	 * 	Initialise les composants graphiques et les objets
	 */
	private void initComponent()
	{
		// The viewport takes the table background so any area below the last row matches the table
		// instead of the panel colour.
		getViewport().setBackground( UIManager.getColor("Table.background"));
	}
	
	/**
	 * A look-and-feel change resets the viewport colour, so the table background is applied again
	 * here.
	 */
	public void updateUI(){
		super.updateUI();
		// updateUI can run from the superclass constructor before the viewport exists, hence the
		// null check.
		if( getViewport() != null )
			getViewport().setBackground( UIManager.getColor("Table.background"));
	}

	/**
	 * Attache au coin supérieur droit du scroll pane le corner utilisé pour permettre à l'utilisateur de changer les propriétés de la table.
	 *
	 *
	 * @param pane 
	 * @param table 
	 */
	public static void addHideShowCorner( CTTableScrollPane pane, CTTable table )
	{
			// The scrollbar is always shown so the upper right corner exists and the button stays
			// visible even when the rows fit.
			pane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			CTTableButton box = new CTTableButton( table );
			pane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER,box);
			// The state is restored after the button is attached, because restoring goes through
			// the button and may hide columns.
			box.restoreTableState();
	}

	/**
	 * 	Attache au coin supérieur droit du scroll pane le corner utilisé pour permettre à l'utilisateur de changer les propriétés de la table.
	 *
	 *
	 * @param des 
	 * @param pane 
	 * @param table 
	 */
	public static void addHideShowCorner( CTTableDescriptor des, CTTableScrollPane pane, CTTable table )
	{
			pane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			CTTableButton box = new CTTableButton( table );
			pane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER,box);
			// This uses the given descriptor directly instead of looking the state up by context
			// name.
			box.restoreTableState(des);
	}

}

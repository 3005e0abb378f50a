package com.caldazo.gui.control.treetable.renderer;

import com.caldazo.gui.control.table.CTTheme;
import com.caldazo.gui.control.treetable.sun.CTTreeTable;
import com.caldazo.gui.control.treetable.sun.CTTreeTableModel;
import com.caldazo.gui.plaf.basic.CTTreeTableUI;
import com.caldazo.gui.util.CTUtilities;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The <CODE>DefaultTreeTableCellRenderer</CODE> provides the parent renderer for the 
 * <CODE>CTTreeTable</CODE> to allow custom rendered expanding columns.  
 */
public class DefaultTreeTableCellRenderer extends TreeTableCellRenderer implements CTTheme
{

	/**
	 * A single UI instance is made per renderer and installed again on every updateUI().
	 */
	protected CTTreeTableUI ui = new CTTreeTableUI ();
	protected Color primary = null,secondary = null;
	protected Color customPrimary = null,customSecondary = null;

	/**
	 * Constructor which will initialize the UI and theme.
	 * 
	 * @param model - a <CODE>CTTreeTableModel</CODE>
	 * @param treeTable - a <CODE>CTTreeTable</CODE>
	 */
	public DefaultTreeTableCellRenderer(CTTreeTableModel model, CTTreeTable treeTable) 
	{
		super (model,treeTable);
		this.setUI (ui);
		CTUtilities.initTheme (this);
		// The renderer registers itself with its tree table.
		this.treeTable.addRenderer (this);
	}

	public void updateUI()
	{
		super.updateUI ();
		this.setUI (ui);
		CTUtilities.initTheme (this);
	}
	
	public void setPrimaryColor (Color theme)
		{ primary = theme; }
	
	public void setSecondaryColor (Color theme)
		{ secondary = theme; }
	
	/**
	 * Implements the table cell renderer based on specified values, assigning
	 * the correct striped background and text colors.  Most of thsi implementation
	 * is based on validation that the custom rendereing style is correct.
	 * 
	 * @param table - non null <CODE>JTable</CODE>
	 * @param value - the cell value
	 * @param isSelected - true when cell is selected
	 * @param hasFocus - true if cell has focus
	 * @param row - cell row location
	 * @param column - cell column location
	 * 
	 * @return this renderer for rendering stripted cell style
	 */
	public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		visibleRow = row;
		tmpFocus = hasFocus;

		DefaultTreeCellRenderer dtcr = (DefaultTreeCellRenderer) getCellRenderer();
		
	    // Even rows use the primary color and odd rows the secondary. A non-null custom color
	    // overrides the theme color. Example: row 3 gets customSecondary if it is set, otherwise
	    // secondary.
	    if (isSelected) setBackground (table.getSelectionBackground());
	    else
	    if (row %2 == 0) setBackground (customPrimary == null ? primary:customPrimary);
	    else setBackground (customSecondary == null ? secondary:customSecondary);
		
	    visibleRow = row;
	    // The inner tree renderer gets the same stripe color, so the tree column matches the rest
	    // of the row.
	    if (row %2 == 0) dtcr.setBackgroundNonSelectionColor(customPrimary == null ? primary:customPrimary);
	    else dtcr.setBackgroundNonSelectionColor(customSecondary == null ? secondary:customSecondary);
	   
	   
	    // When row selection is not allowed, selected text is forced to black instead of the
	    // table's selection foreground.
	    if (!table.getRowSelectionAllowed ()) dtcr.setTextSelectionColor (Color.black);
	    else dtcr.setTextSelectionColor (table.getSelectionForeground()); 
	   
	    
	
	    return this;
	}
}

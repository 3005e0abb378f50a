package com.caldazo.gui.form.table;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTCheckBoxMenuItem;
import com.caldazo.gui.control.CTMenu;
import com.caldazo.gui.control.CTMenuItem;
import com.caldazo.gui.control.CTTable;
import com.caldazo.gui.util.CTEncodedIcon;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Bouton relatif à une Table.<br>
 * Permet de cacher/afficher une colonne;pour rendre la table plus lisible.
 */
public class CTTableButton extends CTButton implements ActionListener {

	/**
	* Variable <code>menu</code>.
	*/
	private JPopupMenu menu = new JPopupMenu();

	/**
	* Variable <code>table</code>.
	*/
	private CTTable table = null;

	/**
	* Variable <code>cm</code>.
	*/
	private TableColumnModel cm = null;

	/**
	* Variable <code>RESOURCES</code>.
	*/
	private static final String RESOURCES = "gui/control/Table";

	/**
	* Variable <code>show</code>.
	*/
	private CTMenu show = new CTMenu();

	/**
	* Variable <code>hide</code>.
	*/
	private CTMenu hide = new CTMenu();

	/**
	* Variable <code>save</code>.
	*/
	private SaveItem save = new SaveItem("");

	/**
	 * 	Variable <code>resize</code>.
	 */
	private CTMenu resize = new CTMenu();
	
	/**
	 * The two mode items are put into one ButtonGroup in the constructor, so only one of them is
	 * selected at a time.
	 */
	private CTCheckBoxMenuItem resizeon = new ResizeModeItem( JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );
	private CTCheckBoxMenuItem resizeoff = new ResizeModeItem( JTable.AUTO_RESIZE_OFF );
	
	/**
	* Variable <code>hidden</code>.
	*/
	private Map hidden = new HashMap();

	/**
	 * 	Variable <code>tableState</code>.
	 */
	private CTTableDescriptor tableState = null;

	/**
	 * 	Variable <code>log</code>.
	 */
	private CTLogger log = LoggingManager.getLogger(CTTableButton.class);

	/**
	 * 	Creates a new <code>CTTableButton</code> instance.
	 *
	 * @param table 
	 */
	public CTTableButton( CTTable table ) {
		super();
		show.loadResources( RESOURCES,"show" );
		hide.loadResources( RESOURCES,"hide" );
		save.loadResources( RESOURCES,"save" );
		resize.loadResources( RESOURCES,"autoresize" );
		resizeon.loadResources( RESOURCES,"resizeon" );
		resizeoff.loadResources( RESOURCES,"resizeoff" );
		resize.add(resizeon);
		resize.add(resizeoff);
		this.table = table;
		// The column model is captured once; a model replaced on the table later is not seen by
		// the hide and show items.
		cm = table.getColumnModel();
		addActionListener(this);
		setFocusPainted(false);
		setBorder( UIManager.getBorder("TableHeader.cellBorder"));
		setIcon( CTEncodedIcon.PEN_SIGN );
		setRequestFocusEnabled(false);
		ButtonGroup group = new ButtonGroup();
		group.add(resizeon);
		group.add(resizeoff);
		menu.add(resize);
		menu.addSeparator();
		menu.add(hide);
		menu.add(show);
		menu.add(save);
	}

	/**
	 * 	Reconstruit le contenu du menu avant son affichage
	 */
	private void initialize(){
		show.removeAll();
		hide.removeAll();
		// Any mode other than AUTO_RESIZE_OFF counts as resize on, so the checked item follows the
		// table's real mode.
		resizeon.setSelected( table.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF );
		resizeoff.setSelected( table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF );
		// Hiding is allowed only while more than one column is visible, so the last column can
		// never be hidden.
		if( 1 < cm.getColumnCount() ) {
			hide.setEnabled(true);
			// The loop walks the visible view columns by table name, and these names are later
			// used as header identifiers.
			for( int i = 0;i < table.getColumnCount();i++ ) {
				hide.add( new HideItem( table.getColumnName(i) ) );					
			}
		} else {
			hide.setEnabled(false);
		}
		// The show menu lists the keys of the hidden map, that is the names of the columns hidden
		// so far.
		if( hidden.size() > 0 ){
			show.setEnabled(true);
			Iterator keys = hidden.keySet().iterator();
			while( keys.hasNext() ){
				String key = (String) keys.next();
				show.add(  new ShowItem( key ) );
			}
		} else {
			show.setEnabled(false);
		}
	}

	/**
	 * Positionne le mode de redimensionnement automatique de la table
	 */
	class ResizeModeItem extends CTCheckBoxMenuItem implements ActionListener{
		/**
		 * 	Variable <code>mode</code>.
		 */
		private int mode = JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS;


		/**
		 * 	Creates a new <code>ResizeModeItem</code> instance.
		 *
		 * @param mode 
		 */
		ResizeModeItem( int mode ){
			super();
			this.mode = mode;
			addActionListener(this);
		}

		/**
		 * Implémente {@link ActionListener#actionPerformed(ActionEvent)}
		 *
		 * @param event 
		 */
		public void actionPerformed( ActionEvent event ){
				table.setAutoResizeMode(mode);
		}

	}

	/**
	 * <p>Affiche la liste des colonnes masquées et restaure celle selectionnée</p>
	 */
	class ShowItem extends CTMenuItem implements ActionListener{

		/**
		 * Creates a new <code>ShowItem</code> instance.
		 *
		 * @param text 
		 */
		public ShowItem(String text){
				super( text );
				addActionListener( this );
		}

		/**
		 * Implémente {@link ActionListener#actionPerformed(ActionEvent)}
		 *
		 * @param event 
		 */
		public void actionPerformed( ActionEvent event ){
				// The menu text is the key into the hidden map; a name no longer there does
				// nothing but still saves the state.
				HiddenColumn col = (HiddenColumn) hidden.get( getText() );
				if( col != null ){
						restoreColumn( col, cm );
						hidden.remove( getText() );
						table.sizeColumnsToFit(-1);
				}
				CTTableButton.this.saveTableState();
		}
		
		/**
		 * 	Restaure une colonne masquée à sa position d'origine
		 *
		 * @param hc 
		 * @param model 
		 */
		public void restoreColumn( HiddenColumn hc, TableColumnModel model ){
			model.addColumn( hc.getColumn() );
			// The column is moved back only when its original index falls within the current
			// count; otherwise it stays at the end.
			if( hc.getOriginalIndex() > -1 && hc.getOriginalIndex() < cm.getColumnCount() ){
				try {
					// This looks the column up by the menu text as identifier, so a column whose
					// identifier differs from its name throws and stays at the end.
					int index = cm.getColumnIndex( getText() );
					model.moveColumn( index, hc.getOriginalIndex() );
				} catch (Exception e) {
					// If the TableColumn could not be moved, leave it at the back of the model
				}
			}
		}
	}

	/**
	 * <p>Permet de masquer une colonne
	 */
	class HideItem extends CTMenuItem implements ActionListener{

		/**
		 * Creates a new <code>HideItem</code> instance.
		 *
		 * @param text 
		 */
		public HideItem( String text ){
				super( text );
				addActionListener( this );
		}

		/**
		 * Implémente {@link ActionListener#actionPerformed(ActionEvent)}
		 *
		 * @param event 
		 */
		public void actionPerformed( ActionEvent event ){
			// getColumnIndex throws IllegalArgumentException when no column has this identifier,
			// so that null check never catches a missing name.
			int index = cm.getColumnIndex( getText() );
			TableColumn col =  cm.getColumn(index);
			if( col != null ){
				// The view index is kept as the original position so that show can put the column
				// back where it was.
				hidden.put( getText(), new HiddenColumn( col, index ) );
				cm.removeColumn(col);
				table.sizeColumnsToFit(-1);
			}
			CTTableButton.this.saveTableState();
		}
	}

	/**
	 * Sauvegarde l'état de la table
	 */
	class SaveItem extends CTMenuItem implements ActionListener{

		/**
		 * Creates a new <code>SaveItem</code> instance.
		 *
		 * @param text 
		 */
		public SaveItem( String text ){
				super( text );
				addActionListener(this);
		}

		/**
		 * Implémente {@link ActionListener#actionPerformed(ActionEvent)}
		 *
		 * @param event 
		 */
		public void actionPerformed( ActionEvent event ){
			// The state is rebuilt from the current columns first, then stored in the cache and
			// saved to remote storage under the table name.
			saveTableState();
			CTTableDescriptor tsd = CTTableButton.this.getTableState();
			CTTableService.storeTableState( tsd, tsd.getTableName() );
		}
	}

	/**
	 * Colonne masquée et son index d'origine
	 */
	class HiddenColumn
	{

		/**
		 * 	Variable <code>col</code>.
		 */
		TableColumn col;

		/**
		 * 	Variable <code>originalIndex</code>.
		 */
		int originalIndex;

		/**
		 * 	Creates a new <code>HiddenColumn</code> instance.
		 *
		 * @param c 
		 * @param i 
		 */
		HiddenColumn( TableColumn  c, int i )
		{
			col = c;
			originalIndex = i;
		}

		/**
		 * 	Retourne les informations sur cette colonne
		 *
		 * @return	  the TableColumn
		 */
		TableColumn getColumn(){
			return col;
		}

		/**
		 * 	Retourne <code>originalIndex</code>
		 *
		 * @return	  an original index
		 */
		int getOriginalIndex(){
			return originalIndex;
		}
	}

	/**
	 * Implémente {@link ActionListener#actionPerformed(ActionEvent)}
	 *
	 * @param e 
	 */
	public void actionPerformed( ActionEvent e ) {
		// Pressing the button again while the menu is open closes it; otherwise the menu is
		// rebuilt and shown at the button's corner.
		if( menu.isShowing() ) {
			setSelected( false );
			menu.setVisible( false );
		}
	else {
		initialize();
		menu.show( this, 0, 0 );
	}
	}

	/**
	 * 	Sauvegarde la column State d'une table dans un descripteur
	 *
	 *
	 */
	public void saveTableState(){
		String tableName = getContextName();
		tableState = new CTTableDescriptor( tableName );
		if( log.isDebug4On() )
			log.debug4( "Saving table state for:"+tableName );
		TableColumnModel cm = table.getColumnModel();
		int numCols = cm.getColumnCount();
		TableColumn tc = null;
		HiddenColumn hc = null;
		//get visible columns
		for( int i = 0; i < numCols; i++ ) {
			tc = cm.getColumn( i );
			// Visible columns store their current view index as both the saved and the original
			// index.
			tableState.addColumnState( tc, cm.getColumnIndex( tc.getHeaderValue() ),
																 cm.getColumnIndex( tc.getHeaderValue() ) );
		}
		//get hidden columns
		Iterator i = hidden.values().iterator();
		while( i.hasNext() ) {
			hc = (HiddenColumn) i.next();
			// Hidden columns store -1 as the saved index, which makes restore hide them again.
			tableState.addColumnState( hc.getColumn(), -1, hc.getOriginalIndex() );
		}
		tableState.setAutoResizeMode( table.getAutoResizeMode() );
	}

	/**
	 * 	Restaure la column State d'un ou plusieurs
	 * colonnes d'une table à partir d'un descripteur
	 *
	 */
	public void restoreTableState()
	{
		CTTableService.retrieveTableState( this.getContextName(), this );
	}

	/**
	 * 	Restaure la column State d'un ou plusieurs
	 * colonnes d'une table à partir d'un descripteur
	 *
	 * @param desc 
	 */
	public void restoreTableState( CTTableDescriptor desc )
	{
		this.tableState = desc;
		if( log.isDebug4On() )
			log.debug4( "loading table state for:"+ this.getContextName()+" "+tableState);

		if( tableState != null ) {
			table.setAutoResizeMode( tableState.getAutoResizeMode() );
			TableColumnModel cm = table.getColumnModel();
			TableColumn tc = null;
			// The columns are copied first because the loop below moves and removes columns from
			// the model it reads.
			Vector tmpCols = new Vector();
			Enumeration e = cm.getColumns();
			while( e.hasMoreElements() ){
				tmpCols.addElement( e.nextElement() );
			}
			if( log.isDebug4On() )
				log.debug4( "NB columns:"+tmpCols.size());
			for( int i = 0; i < tmpCols.size(); i++ ) {
				tc = (TableColumn) tmpCols.elementAt( i );
				String columnName = String.valueOf( tc.getHeaderValue() );
				int savedIndex = tableState.getColumnIndex( columnName );
				int originalIndex = tableState.getColumnOriginalIndex( columnName );
				// With no stored width this passes -1 to setPreferredWidth.
				tc.setPreferredWidth( tableState.getColumnWidth( columnName ) );
				// A missing or out of range saved index, such as the -1 stored for hidden columns,
				// hides the column.
				if( savedIndex > -1 && savedIndex < cm.getColumnCount() ) {
					try {
						if( log.isDebug4On() )
							log.debug4( "move column:"+columnName+" "+savedIndex);
						cm.moveColumn( cm.getColumnIndex( tc.getHeaderValue() ), savedIndex );
					} catch( Exception e1 ) {
						log.error(e1);
					}
				} else {
					if( log.isDebug4On() )
						log.debug4( "Hide column:"+columnName);
					hidden.put( columnName, new HiddenColumn( tc, originalIndex ) );
					table.removeColumn( tc );
				}
			}
		}
	}

	/**
	 * 	Retourne <code>tableState</code>
	 *
	 * @return	  a tableState
	 */
	public CTTableDescriptor getTableState(){
		// The state is built lazily from the live table when none has been saved or restored yet.
		if( tableState == null )
			saveTableState();
		return tableState;
	}

	/**
	 * 	Positionne le tableState
	 *
	 * @param newTableState 
	 */
	public void setTableState(CTTableDescriptor newTableState){
		if( newTableState != null ){
			String tableName = getContextName();
			// A descriptor saved for another table name is ignored.
			if( ! newTableState.getTableName().equals(tableName) ){
				return;
			}
			this.tableState = newTableState;
			// This reloads by context name from the cache or remote storage instead of applying
			// newTableState.
			restoreTableState();
		}
	}

	/**
	 * 	Retourne <code>tableName</code> de cette classe
	 *
	 * @return	  the table name
	 */
	private String getContextName() {
		String tableName = table.getContextName();
		if (tableName == null) {
			// Tables without a context name share one key per class, so such tables of one class
			// share their saved state.
			tableName = table.getClass().getName();
		}
		return tableName;
	}
}

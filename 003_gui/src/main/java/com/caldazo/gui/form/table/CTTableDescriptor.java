package com.caldazo.gui.form.table;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Descripteur d'une {@link CTTable}. <br>
 * Il permet de sauvegarder les préférences d'un table:
 * <ul>
 *  <li> la taille des colonnes
 *  <li> la position des colonnes
 *  <li> la visibilité des colonnes
 *  <li> le resize mode
 *  <li> ...
 * </ul>
 *
 * @see {@link CTTableDescriptorCache} qui les stocke.
 */
public final class CTTableDescriptor implements Serializable
{


	/**
	 * Identifiant de version pour n'importe quel JVM.
	 */
    private static final long serialVersionUID = 3906654115357406777L;
    
    /**
     * Each column stores its entries under the header text plus a suffix; for example "Name.width"
     * holds the width of column Name.
     */
    private static final String AUTO_RESIZE = ".autoresize";

	private static final String WIDTH = ".width";

	private static final String ORIG_INDEX = ".origindex";

	private static final String INDEX = ".index";

	private String tableName;	
	
	private Map tableProperties;


	/**
	 * 	Creates a new <code>CTTableDescriptor</code> instance.
	 *
	 * @param tableName 
	 */
	public CTTableDescriptor( String tableName )
	{
		this.tableName = tableName;
		tableProperties = new HashMap();
	}

	/**
	 * Ajoute une propriété à la table
	 * @param name le nom de la propriété
	 * @param value la valeur de la propriété
	 */
	public void addTableProperties( String name, Serializable value )
	{
		// Null names and values are dropped without any error.
		if( name == null || value == null )
			return;
		tableProperties.put( name, value );
	}

	/**
	 * 
	 * Retourne la valeur correspondant à la clé
	 * 
	 * @param name le nom de la propriété
	 * @return la valeur associé à cette clé
	 */
	public Object getProperty( String name)
	{
		return tableProperties.get(name);
	}

	/**
	 * 	Ajoute les informations sur la colonne
	 *
	 * @param tc 
	 * @param columnIndex 
	 * @param columnOriginalIndex 
	 */
	public void addColumnState( TableColumn tc, int columnIndex,
					   				int columnOriginalIndex )
	{
		String columnName = String.valueOf( tc.getHeaderValue() );
		tableProperties.put( columnName + INDEX, new Integer( columnIndex ) );
		tableProperties.put( columnName + ORIG_INDEX, new Integer( columnOriginalIndex ) );
		// The width is the current width, not the preferred width, so restore applies the width as
		// last laid out.
		tableProperties.put( columnName + WIDTH, new Integer( tc.getWidth() ) );
	}
	
	/**
	 * Positione le mode de redimentionnement auto du JTable
	 * 
	 * @param mode le nouveau mode
	 * @see JTable#setAutoResizeMode
	 */
	public void setAutoResizeMode( int mode )
	{
		tableProperties.put( AUTO_RESIZE, new Integer( mode ) );
	}
	
	/**
	 * Retourne le mode de redimentionnement auto du JTable
	 * 
	 * @return le mode de redimentionnement auto (défaut: JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS)
	 * @see JTable#setAutoResizeMode
	 */
	public int getAutoResizeMode()
	{
		int result = JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS;
		Object t = tableProperties.get( AUTO_RESIZE );
		if( t != null )
			result = ((Integer)t).intValue();
		return result;
	}

	/**
	 * 	Retourne <code>tableName</code>
	 *
	 * @return	  a table name
	 */
	public String getTableName()
	{
		return tableName;
	}

	/**
	 * 	Retourne <code>width</code> d'une <code>column</code>
	 *
	 * @param columnName 
	 *
	 * @return	  an int
	 */
	public int getColumnWidth( String columnName )
	{
		Integer i = (Integer) tableProperties.get( columnName + WIDTH );
		if( i != null )
			return i.intValue();
		else
			return -1;
	}

	/**
	 * 	Retourne un index de colonne donné
	 *
	 * @param columnName 
	 *
	 * @return	  an int
	 */
	public int getColumnIndex( String columnName )
	{
		Integer i = (Integer) tableProperties.get( columnName + INDEX );
		if( i != null )
			return i.intValue();
		else
			return -1;
	}

	/**
	 * 	Retourne un index d'origine d'une colonne donné
	 *
	 * @param columnName 
	 *
	 * @return	  an int
	 */
	public int getColumnOriginalIndex( String columnName )
	{
		Integer i = (Integer) tableProperties.get( columnName + ORIG_INDEX );
		if( i != null )
			return i.intValue();
		else
			return -1;
	}

	/**
	 * Redéfinit {@link Object#toString()}.
	 *
	 * @return	  a String
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( tableName );
		sb.append( " " );
		sb.append( tableProperties.toString() );
		return sb.toString();
	}
}

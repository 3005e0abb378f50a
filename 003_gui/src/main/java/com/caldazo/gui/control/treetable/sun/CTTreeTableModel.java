package com.caldazo.gui.control.treetable.sun;

import javax.swing.tree.TreeModel;

/**
 * The <CODE>CTTreeTableModel</CODE> provides the derivative tree model for the 
 * <CODE>CTTreeTable</CODE> for rendering tree structures in side adjacent JTable structures.  
 * This is the main entry point into the CTTreeTable models.
 */
public interface CTTreeTableModel extends TreeModel 
{
    /**
     * Returns the number of columns which are visible in the implementatiion.
     * 
     * @return number of columns rendered
     */
    public int getColumnCount();

    /**
     * Returns the name of the column appearing in view column <CODE>column</CODE>.
     * 
     * @param column - number of the column to get the name of.
     * 
     * @return String name of the column
     */
    public String getColumnName (int column);
    
    /**
     * Returns the type of value in <CODE>column</CODE>.
     * 
     * @param column - int zero based column number
     * 
     * @return Class which is of type of values in <CODE>column</CODE>
     */
    public Class getColumnClass (int column);

    /**
     * Returns the value to be displayed for node <CODE>node</CODE> at column number <CODE>column</CODE>.
     * 
     * @param node - Object displayed in the tree table
     * @param column - number of the column to be rendered
     * 
     * @return Object rendered in the view
     */
    public Object getValueAt (Object node, int column);

    /**
     * Indicates whether the the value for node <CODE>node</CODE> at column number <CODE>column</CODE> 
     * is editable.
     * 
     * @param node - Object to render
     * @param column - how the object will be edited
     * 
     * @return true if the cell is editable
     */
    public boolean isCellEditable (Object node, int column);

    /**
     * Sets the value for node <CODE>node</CODE> at column number <CODE>column</CODE>.
     * 
     * @param aValue - the new value; this can be null
     * @param node - the node; can not be null
     * @param column - the column
     */
    public void setValueAt (Object aValue, Object node, int column);    
    
}

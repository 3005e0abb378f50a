package com.caldazo.slm.sla.common.ui.control.rule.editor;

import com.caldazo.slm.sla.common.ui.assess.ConditionalLevel;
import com.caldazo.slm.sla.common.ui.assess.ConditionalLevelManager;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A class for representing states in the Rule Editor which maintains references to a ConditionalLevel
 *  and provides custom renderers for display within JTables and JComboBoxes
 */
public class RuleState
{
	
	/**
	 * May be null for the placeholder state, which reports code -1, empty text, no icon and a
	 * white colour.
	 */
	private ConditionalLevel level;
	
	
	// maintain a map of all possible values
	private static HashMap allStates;
	
	// renderers
	private static RuleStateTableCellRenderer tableRenderer = new RuleStateTableCellRenderer();
	private static RuleStateComboBoxRenderer comboBoxRenderer = new RuleStateComboBoxRenderer();
	
	
	/**
	 * Every instance with a level is registered under its ordinal, so a later state with the same
	 * ordinal replaces the earlier one in the map.
	 */
	public RuleState(ConditionalLevel cLevel)
	{
		this.level = cLevel;
		if (allStates == null && level != null)
		{
			allStates = new HashMap();
		}
		
		if (level != null)
		{
			allStates.put(new Integer(level.getOrdinal()), this);
		}
	}


	/**
	 * Provides the Singleton instance of RuleState associated with the given ordinal.
	 * @param stateOrdinal  the ordinal of the conditional level
	 */
	public static RuleState valueOf(int stateOrdinal)
	{
		RuleState result = null;
		
		if (allStates != null)
		{
			// An unknown ordinal yields a fresh placeholder state, not null, so callers always get
			// a renderable value.
			result = (RuleState) allStates.get(new Integer(stateOrdinal));
		}
		
		if (result == null)
		{
			// With a null level this new instance is not registered, so repeated lookups of a
			// missing ordinal return distinct objects.
			result = new RuleState(null);
		}
		
		return result;
	}
	
	
	/**
	 * Provides the localized text description for the associated ConditionalState
	 */
	public String toString()
	{
		if (level != null)
		{
			return level.getConditionalText();
		}
		else
		{
			return "";
		}
	}
	
	
	public Icon getIcon()
	{
		if (level != null)
		{
			return level.getIcon();
		}
		else
		{
			return null;
		}
	}
	
	
	public Color getColor()
	{
		if (level != null)
		{
			return level.getColor();
		}
		else
		{
			return Color.white;
		}
	}
	
	
	/**
	 * Provides the ordinal of the conditional level
	 * @return the ordinal indicating the state, or -1 if there is no level
	 */
	public int getStateCode()
	{
		if (level != null)
		{
			return level.getOrdinal();
		}
		else
		{
			return (int)-1;
		}
	}
	
	
	/**
	 * Provides a Vector of the possible state values (excluding implicit levels when loaded from the manager)
	 */
	public static Vector getRuleStates()
	{	
		// Once the map exists its contents are returned in HashMap order, not manager order; the
		// manager is consulted only on the first call.
		Vector states = new Vector();
		
		if (allStates != null)
		{
			Iterator i = allStates.values().iterator();
			while (i.hasNext())
			{
				states.add(i.next());
			}
		}
		else
		{
			// load the values from the manager
			ConditionalLevelManager clm = ConditionalLevelManager.getInstance();
			Iterator i = clm.getConditionalLevels();
			while (i.hasNext())
			{
				ConditionalLevel cl = (ConditionalLevel)i.next();
				if (! cl.isImplicit())
				{
					// Constructing each RuleState fills allStates, so the manager branch runs only
					// while the map is still null.
					states.addElement(new RuleState(cl));
				}
			}
		}
		
		return states;
	}
	
	
	public static boolean isValidState(int stateCode)
	{
		// Before any state has been built this always answers false, even for an ordinal the
		// manager knows.
		if (allStates != null)
		{
			Iterator i = allStates.values().iterator();
			while (i.hasNext())
			{
				RuleState rs = (RuleState)i.next();
				if (rs.getStateCode() == stateCode)
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	
	public static RuleStateTableCellRenderer getRuleStateTableCellRenderer()
	{
		return tableRenderer;
	}
	
	
	public static RuleStateComboBoxRenderer getRuleStateComboBoxRenderer()
	{
		return comboBoxRenderer;
	}
	
	
	public static class RuleStateTableCellRenderer extends DefaultTableCellRenderer    
	{   
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	    {
			// Assumes every cell value is a RuleState; any other type raises ClassCastException.
			RuleState rs = (RuleState) value;

			super.setIcon(rs.getIcon());
	    	super.setText(rs.toString());
	    		    	
	    	
	    	if (isSelected)
	    	{
	    		super.setForeground(table.getSelectionForeground());
	    		super.setBackground(table.getSelectionBackground());
	    	}
	    	else
	    	{
	    		super.setForeground(table.getForeground());
	    		super.setBackground(table.getBackground());
	    	}
	  
    		setFont(table.getFont());
	      
			if (hasFocus)
			{
	    		setBorder( UIManager.getBorder("Table.focusCellHighlightBorder") );
		        if (table.isCellEditable(row, column))
		        {
		               // Editable focused cells take the look-and-feel focus colours, overriding
		               // the selection colours set above.
		               super.setForeground( UIManager.getColor("Table.focusCellForeground") );
		               super.setBackground( UIManager.getColor("Table.focusCellBackground") );
		        }
			}
			else
			{
				setBorder(noFocusBorder);
			}
	    
	      return this;
	   }
	} 
	
	
	public static class RuleStateComboBoxRenderer extends BasicComboBoxRenderer    
	{   
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	   {
		  // As in the table renderer, value must be a RuleState; a null combo selection would fail
		  // here.
		  RuleState rs = (RuleState)value;
		  super.setIcon(rs.getIcon());
	      super.setText(rs.toString());
	      
	      if (isSelected)
	      {
		         setBackground(list.getSelectionBackground());
		         setForeground(list.getSelectionForeground());
	      }
	      else
	      {
		         setBackground(list.getBackground());
		         setForeground(list.getForeground());
	      }
	    
	      return this;
	   }
	} 


}

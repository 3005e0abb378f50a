package com.caldazo.slm.sla.common.ui.control.rule.editor;

import com.caldazo.gui.control.CTComboBox;
import com.caldazo.gui.control.CTTable;
import com.caldazo.slm.sla.common.ui.control.clause.editor.ClauseEditState;
import com.caldazo.sm.kqims.service.kqimodel.ui.KQICacheService;

import java.util.List;
import java.util.Map;

/**
  * Provides the methods necessary to use various implementations of a RuleTable.
  *
  */
public interface RuleTable
{
    // indicators
	public static final int ROW_DIRECTION_UP = 0;
	/**
	 * Direction flags for moving a row; implementations decide how the values are used.
	 */
	public static final int ROW_DIRECTION_DOWN = 1;
	
	/**
	 * Provides access to the implementing CTTable 
	 */
	public CTTable getTable();
	
	
	/**
	 * sets the ClauseEditState for the table to recognise
	 * @param state
	 */
	public void setClauseEditState(ClauseEditState state);
	
	
	/**
	 * Schedule whose rules the table currently shows and edits.
	 */
	public void setCurrentSchedule(RuleSchedule currentRuleSchedule);
	
	
	/**
	 * Supplies the list of RuleSchedule entries the table can choose between.
	 */
	public void setSchedules(List schedules);
	
	/**
	 * Sets the threshold variables used by the contained RuleSet in a Map
	 * @param variables
	 */
	public void setThresholdVariables(Map variables);
	
	
	/**
	 * Notifies the table that its state needs to be saved
	 */
	public void saveRuleTableState();
	
	
	/**
	 * Adds a blank row to the Rule List
	 */
	public void addBlankRow();
	
	
	/**
	 * Removes the selected row from the list of TableRules
	 */
	public void removeSelectedRow();
	
	
	/**
	 * Sets the selected row in the table at index row
	 * @param row
	 */
	public void setSelectedRow(int row);
	

	/**
	 * Service used for KQI lookups by the implementing table.
	 */
	public void setKqiService (KQICacheService kqiService);

	
    /**
     * Combo box for choosing the threshold type of a row.
     */
    public CTComboBox getTypeCombo();
	
}

package com.caldazo.slm.sla.common.ui.control.rule.editor;

import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.dialog.CTChoiceDialog;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.Condition;
import com.caldazo.slm.sla.common.spi.transfer.Operand;
import com.caldazo.slm.sla.common.spi.transfer.Rule;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.ui.control.clause.editor.ClauseEditState;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Threshold table model.
 */
public class RuleTableModel extends AbstractTableModel {

	/** Rows of this TableModel */
	private List            tableEntities;

	/** List of rules to delete */
	private List            deletedRules;

	/** Unit used by values on table Model */
	private KqiUnitTypes    kqiUnit;

	/**
	 * Constructor.
	 */
	public RuleTableModel() {
		// Rows are RuleTableEntity objects in display order; row index in the table equals list
		// index.
		tableEntities = new ArrayList();
		// Rules of removed rows that already existed, kept so editRulesForSchedule can remove them
		// from the clause.
		deletedRules = new ArrayList();
	}

	/** Lower Bound for aggregated adaptive threshold */
	private Double lowerBound               = null;

	/** Upper Bound for aggregated adaptive threshold */
	private Double upperBound               = null;

	/** Aggregation type for primary Rule */
	private RuleAggregationType aggregationType  = null;

	/** Temporal window for primary Rule */
	private RuleTemporalWindow temporalWindow   = null;


	/**
	 * Set unit used to model values
	 */
	public void setKqiUnit(KqiUnitTypes unit) {
		kqiUnit = unit;
	}

	/** @see javax.swing.table.TableModel#isCellEditable(int, int) */
	public boolean isCellEditable(int row, int column) {
		// ensure operand column does not allow edits
		return (column != 1);

	}

	/**
	 * Returns the value at the specified cell.
	 *
	 * @param row
	 *            integer representing the row in the table
	 * @param column
	 *            integer representing the column in the table
	 * @return Object containing the value to display
	 */
	public Object getValueAt(int row, int column) {
		// Out-of-range cells yield null instead of throwing.
		if ((row < 0) || (row >= getRowCount()) || (column < 0)
				|| (column >= getColumnCount())) {
			return null;
		}

		RuleTableEntity rte = (RuleTableEntity)
		tableEntities.get(row);

		return getValueAtColumn(rte, column);
	}


	/**
	 * Get value of RuleTableEntity for a column
	 * @param rte the Entity to read from
	 * @param column the column to be read
	 * @return the value of column row.
	 */
	public Object getValueAtColumn(RuleTableEntity rte, int column) {
		// Column order here must match getColumnClass, getColumnName and setValueAtColumn.
		switch (column) {
		case 0:
			return rte.getThresholdType();
		case 1:
			return rte.getOperand();
		case 2:
			return rte.getRuleOperator();
		case 3:
			return rte.getRuleThreshold();
		case 4:
			return rte.getRuleState();
		default:
			return null;
		}
	}

	/** @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int) */
	public void setValueAt(Object aValue, int row, int column) {
		// Out-of-range writes are silently ignored.
		if ((row < 0) || (row >= getRowCount()) || (column < 0)
				|| (column >= getColumnCount())) {
			return; // bad range was passed in.
		}

		RuleTableEntity rte = (RuleTableEntity)
		tableEntities.get(row);

		setValueAtColumn(aValue,rte,column);
		// setValueAtColumn already fires a change; this fires a second full-table event.
		fireTableDataChanged();

	}

	/**
	 * Set Value of column column in RuleTableEntity
	 * @param aValue value to be written
	 * @param rte which entity to use
	 * @param column column to be written
	 */
	public void setValueAtColumn(Object aValue, RuleTableEntity rte,int column) {
		// Each value is cast to the class getColumnClass reports for its column, so an editor
		// supplying another type throws ClassCastException.
		switch (column) {
		case 0:
			rte.setAdaptive((RuleThresholdType) aValue);
			break;
		case 1:
			break;
		case 2:
			rte.setRuleOperator((RuleOperator) aValue);
			break;
		case 3:
			rte.setRuleThreshold((RuleEditorVariableField) aValue);
			break;
		case 4:
			rte.setRuleState((RuleState) aValue);
			break;
		default:
			break;
		}

		fireTableDataChanged();

	}


	/**
	 * Get count rows of table
	 * @return count rows of table
	 */
	public int getRowCount() {
		return tableEntities.size();
	}

	/**
	 * Get count columns of table
	 * @return count of table
	 */
	public int getColumnCount() {
		return 5;
	}

	/**
	 * Get column class
	 * @param column column of return column class
	 * @return column class.
	 */
	public Class getColumnClass(int column) {
		switch (column) {
		case 0:
			return RuleThresholdType.class;
		case 1:
			return Operand.class;
		case 2:
			return RuleOperator.class;
		case 3:
			return RuleEditorVariableField.class;
		case 4:
			return RuleState.class;
		default:
			return Object.class;
		}
	}

	/**
	 * Get column name
	 * @param column column to extract name
	 * @return column name
	 */
	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return "Type";
		case 1:
			return RuleEditorBundle.getString("table.header.operand");
		case 2:
			return RuleEditorBundle.getString("table.header.operator");
		case 3:
			return RuleEditorBundle.getString("table.header.value");
		case 4:
			return RuleEditorBundle.getString("table.header.state");
		default:
			return "";
		}
	}

	/**
	 * Add rule entity to table
	 * @param rte rule entity to add
	 */
	public void addTableEntity(RuleTableEntity rte) {
		tableEntities.add(rte);
		fireTableDataChanged();
	}



	/**
	 * Remove rule entity from table
	 * @param rowIndex row from which the entity is deleted.
	 * @param rte the rule entity.
	 */
	private void removeTableEntity(int rowIndex,RuleTableEntity rte) {
		// Only rules already stored on a rule object are queued for deletion; rows never saved
		// just disappear.
		if (rte.hasExistingRule()) {
			deletedRules.add(rte.getRule());
		}
		// Removes by identity through equals, not by the index argument.
		tableEntities.remove(rte);
		fireTableDataChanged();

	}


	/**
	 * Delete a row in table. This row represents a rule.
	 * @param rowId
	 */
	public void removeTableEntity(int rowId) {
		// An invalid row index gives null from getRow, so the call does nothing.
		RuleTableEntity rte = getRow(rowId);

		if (rte != null) {
			removeTableEntity(rowId,rte);
		}
	}


	/**
	 * Get the row from table
	 * @param rowId
	 * 		row position
	 * @return row as RuleTableEntity, or null if there is no such row
	 */
	public RuleTableEntity getRow(int rowId) {
		RuleTableEntity row = null;
		// Any index failure, including a negative index, is swallowed and reported as null.
		try {
			row = (RuleTableEntity) tableEntities.get(rowId);
		} catch (Exception e) {

		}

		return row;

	}
	/**
	 * Update rules from ClauseEditor for this Schedule.
	 * @param sla sla to associate to rule
	 * @param clause clause to associate to rule
	 * @param scheduleKey key of schedule to get data from
	 * @param kqiModelName table uses
	 * @param kqiUnit unit used by values in table rows
	 */
	public void editRulesForSchedule(SlaBase sla, Clause clause,String scheduleKey, String kqiModelName, KqiUnitTypes kqiUnit) {

		// Primary rows receive the model-level bounds, window and aggregation before updateRule,
		// so the rule is built from current values.
		Iterator rowIterator            = tableEntities.iterator();

		RuleTableEntity rte             = null;

		while (rowIterator.hasNext()) {
			rte = (RuleTableEntity) rowIterator.next();
			if (rte.isPrimary()){
				rte.setUpperBound(upperBound);
				rte.setLowerBound(lowerBound);
				rte.setTemporalWindow(temporalWindow);
				rte.setAggregationType(aggregationType);
			}

			// updateRule receives deletedRules and this model and may add to the deletion list
			// before it is processed below.
			rte.updateRule(sla,clause,scheduleKey, kqiModelName, kqiUnit,deletedRules,this);

		}

		// Deletions run after all updates, so a rule queued during updateRule is removed too.
		Iterator deletedIterator = deletedRules.iterator();
		while (deletedIterator.hasNext()){
			Rule r = (Rule) deletedIterator.next();
			clause.removeRule(r);
		}
	}

	/**
	 * Validates the rule inputs for editor to model. 
	 * There are rule table entities of several rows
	 * and the active schedule and the editor.
	 * 
	 * @param ces ClauseEditState
	 * @param schedule RuleSchedule
	 * @param isModelWeighted boolean
	 * @return boolean
	 */ 
	public boolean validateRuleInput(ClauseEditState ces, RuleSchedule schedule, boolean isModelWeighted) {
		boolean retValue                        = true;

		StringBuffer   errMsgBuf                = null;

		RuleOperator   ro                       = null;
		RuleState      state                    = null;
		RuleEditorVariableField revf            = null;
		RuleTableEntity nextRow                 = null;

		RuleTableEntity primaryAdaptiveRule     = null;
		int             highestState            = 0;
		int primaryIndex = 0;
		int index = 0;
		//get the primary rule and count for weight handling 
		Iterator iterator = tableEntities.iterator();
		// Picks as primary the adaptive row with the highest state; ties keep the earlier row, and
		// states of 0 or less never qualify.
		while (iterator.hasNext()) {
			RuleTableEntity row = (RuleTableEntity) iterator.next();
			// index is 1-based and matches rowNum below, both used as broken-rule ids.
			index++;
			row.setPrimary(false);
			if (row.isAdaptive()){
				if (row.getRule() != null){
					Condition c = row.getRule().getCondition();
					// Every adaptive row with a rule gets its condition flagged adaptive as a side
					// effect of validation.
					c.setAdaptive(true);
				}
				if (row.getState() > highestState){
					highestState            = row.getState();
					primaryAdaptiveRule     = row;
					primaryIndex = index;
				}
			}
		}
		if (primaryAdaptiveRule != null){
			primaryAdaptiveRule.setPrimary(true);
			// With an existing rule, the settings go straight onto its condition; otherwise they
			// are stored on the row for later use by updateRule.
			if (primaryAdaptiveRule.getRule() != null){
				Condition c = primaryAdaptiveRule.getRule().getCondition();
				c.setPrimary(true);
				c.setAggregationType(RuleAggregationType.parse(this.getAggregationType()));
				c.setLowerBound(this.getLowerBound());
				c.setUpperBound(this.getUpperBound());
				c.setTemporalWindow(RuleTemporalWindow.parse(this.getTemporalWindow()));
			}else {
				primaryAdaptiveRule.setAggregationType(this
						.getAggregationType());
				primaryAdaptiveRule.setLowerBound(this.getLowerBound());
				primaryAdaptiveRule.setUpperBound(this.getUpperBound());
				primaryAdaptiveRule.setTemporalWindow(this.getTemporalWindow());
			}
			
			//this is a weighted adaptable kqi?
			if (isModelWeighted && getAggregationType() != null) {
				boolean isWeightedMean = getAggregationType().isWeighted(); 
				//is weighted kqi, but the aggregation is not a weighted average
				if (isModelWeighted && !isWeightedMean){
					// show a dialog to warn the user about this problem.
					CTChoiceDialog dialog = new CTChoiceDialog(CTDesktopToolkit
							.getDesktopToolkit().getDesktopFrame());
					String supportsWeight = RuleEditorBundle.getString("rule.dialog.weight.text");
					StringBuffer msg = new StringBuffer(RuleEditorBundle
							.getString("table.header.schedule"));
					msg.append(" ");
					msg.append(schedule.getScheduleName());
					msg.append(": ");
					msg.append(supportsWeight);
					boolean yes = dialog.askYesNo(RuleEditorBundle
							.getString("rule.dialog.weight.title"), msg.toString());
					//user declined to continue without weighting.
					if (!yes) {
						ces.setBrokenRuleId(primaryIndex);
						ces.setBrokenRuleScheduleKey(schedule.getScheduleKey());
						ces.setErrorMessage(RuleEditorBundle.getString("rule.error.weight.average"));
						// Marked as not an error message, so this refusal is reported differently
						// from the hard error below.
						ces.setIsErrorMessage(false);
						return false;
					}
				}
			} else if (!isModelWeighted && getAggregationType() != null) {
				boolean isWeightedMean = getAggregationType().isWeighted();
				if (!isModelWeighted && isWeightedMean){ 
					ces.setBrokenRuleId(primaryIndex);
					ces.setBrokenRuleScheduleKey(schedule.getScheduleKey());
					ces.setErrorMessage(RuleEditorBundle.getString("rule.error.noweight.average"));
					return false;
				}
			}
		}
		//end of get primary

		// evaluate each rule-based row in the table

		int rowNum = 0;
		Iterator ruleIterator = tableEntities.iterator();
		while (ruleIterator.hasNext()) {

			nextRow = (RuleTableEntity) ruleIterator.next();
			rowNum++;

			errMsgBuf = new StringBuffer();

			ro = nextRow.getRuleOperator();
			revf = nextRow.getRuleThreshold();
			state = nextRow.getRuleState();

			RuleThresholdType thresholdType = nextRow.getThresholdType();

			// Checks short-circuit: uniqueness and primary checks run only after field validation
			// passes, so at most one message lands in the buffer.
			retValue = RuleValidator.validateRule(ro, revf, state,
					errMsgBuf, ces.getKqiModelUnit()) &&
			isRuleStateUnique(rowNum, state, thresholdType, errMsgBuf) &&
			isPrimaryAdaptableRule(primaryAdaptiveRule, errMsgBuf);

			// if rule is invalid, save off key parameters for notification
			if (!retValue) {
				// rowNum is 1-based; row 1 is the first table row.
				ces.setBrokenRuleId(rowNum);
				ces.setBrokenRuleScheduleKey(schedule.getScheduleKey());
				ces.setErrorMessage(errMsgBuf.toString());
				// stop evaluating remaining rows at the first invalid one
				break;
			}

		}
		return retValue;
	}

	/**
	 * Returns boolean value to indicate whether the primary adaptable rule is valid.
	 * 
	 * @param primaryRule RuleTableEntity
	 * @return boolean
	 */
	public boolean isPrimaryAdaptableRule(RuleTableEntity primaryRule, StringBuffer errorMessage) {

		// short-circuit if no primary rule
		if (primaryRule == null)
			return true;


		boolean retValue = true;

		//At this moment, only validate the aggregationType & temporalWindow.
		if (this.getAggregationType() == null || this.getTemporalWindow() == null){
			retValue = false;
			errorMessage.append(RuleEditorBundle.getString("rule.error.adaptive.primary"));
		}
		return retValue;
	}

	/**
	 * Returns boolean value to indicate whether a given adaptive threshold
	 * type and rule state are unique.
	 * 
	 * @param rowId int
	 * @param rs
	 * @param rt
	 * @return boolean
	 */
	public boolean isRuleStateUnique(int rowId, RuleState rs, RuleThresholdType rt, StringBuffer errorMessage) {
		boolean retValue = true;
		RuleTableEntity rowData = null;
		RuleState state = null;
		RuleThresholdType type = null;
		int currentRow = 0;

		Iterator rowIterator = tableEntities.iterator();
		while (rowIterator.hasNext()) {
			rowData = (RuleTableEntity) rowIterator.next();
			currentRow++;
			state = rowData.getRuleState();
			type = rowData.getThresholdType();

			// rowId is 1-based, matching currentRow, so a row is not compared with itself.
			if (rowId != currentRow) {
				// cannot have two rules using same adaptable threshold and state
				if ((state.getStateCode() == rs.getStateCode()) &&
						(type.getType() == rt.getType())) {
					retValue = false;
					errorMessage.append(RuleEditorBundle.getString("rule.error.state.duplicated"));
					break;
				}
			}
		}
		return retValue;
	}

	/**
	 * Get Aggregation Type
	 * @return RuleAggregationType
	 */
	public RuleAggregationType getAggregationType() {
		return aggregationType;
	}

	/**
	 * Set Aggregation Type
	 * @param aggregationType RuleAggregationType
	 */
	public void setAggregationType(RuleAggregationType aggregationType) {
		this.aggregationType = aggregationType;
	}

	/**
	 * Get lowerBound 
	 * @return Double
	 */
	public Double getLowerBound() {
		return lowerBound;
	}

	/**
	 * Set lowerBound
	 * @param lowerBound Double
	 */
	public void setLowerBound(Double lowerBound) {
		this.lowerBound = lowerBound;
	}

	/**
	 * Get the Temporal Window
	 * @return RuleTemporalWindow
	 */
	public RuleTemporalWindow getTemporalWindow() {
		return temporalWindow;
	}

	/**
	 * Set the Temporal Window
	 * @param temporalWindow RuleTemporalWindow
	 */
	public void setTemporalWindow(RuleTemporalWindow temporalWindow) {
		this.temporalWindow = temporalWindow;
	}

	/** 
	 * Get the upper bound
	 * @return Double 
	 */
	public Double getUpperBound() {
		return upperBound;
	}

	/**
	 * Set the upper bound
	 * @param upperBound Double
	 */
	public void setUpperBound(Double upperBound) {
		this.upperBound = upperBound;
	}
}

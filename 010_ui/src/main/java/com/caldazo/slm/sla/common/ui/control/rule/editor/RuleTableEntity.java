package com.caldazo.slm.sla.common.ui.control.rule.editor;

import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.Condition;
import com.caldazo.slm.sla.common.spi.transfer.Operand;
import com.caldazo.slm.sla.common.spi.transfer.Operator;
import com.caldazo.slm.sla.common.spi.transfer.Rule;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.spi.transfer.ThresholdValue;
import com.caldazo.slm.sla.common.spi.util.unit.ValueUnitTransformer;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;

import java.util.Iterator;
import java.util.List;

/**
 *  A class representing an entity in the Rule Table whose ruleSet needs to be committed on save
 *
 */
public class RuleTableEntity
{
	// flag indicating whether to treat as primary
	private boolean isPrimary = false;
	
	// table fields
	private RuleThresholdType thresholdType;
	/**
	 * Defaults to Operand.KQI_VALUE; updateRule always persists KQI_VALUE regardless of this
	 * field.
	 */
	private Operand operand;
	private RuleState state;
	private RuleOperator operator;
	/**
	 * For static rules this holds either a threshold variable name or a value in the KQI's
	 * provisioning unit; for adaptive rules it holds the deviation.
	 */
	private RuleEditorVariableField threshold;
	private Double upperBound;
	private Double lowerBound;
	private Double deviation;
	private RuleTemporalWindow temporalWindow;
	private RuleAggregationType aggregationType;

	// reference to the corresponding rule (null if newly created pending table edit and save)
	private Rule rule;
	// whether rule has been updated since load/save
	private boolean updated = false;
	
	
	/**
	 * Builds a blank row: static type, placeholder state (-1) and operator, empty threshold; rule
	 * stays null until updateRule commits it.
	 */
	public RuleTableEntity()
	{
		rule = null; // indicate that it's a new rule
		this.thresholdType = RuleThresholdType.STATIC_THRESHOLD;
		this.operand = Operand.KQI_VALUE;
		this.state = RuleState.valueOf(-1);
		this.operator = RuleOperator.valueOf(null);
		this.threshold = new RuleEditorVariableField("", false);
		this.deviation = null;
	}
	
	
	/**
	 * Loads a row from an existing rule; with a null rule every field except rule stays unset,
	 * including thresholdType.
	 */
	public RuleTableEntity (Rule r, KqiUnitTypes clauseUnit)
	{
		this.rule = r;
		if (rule != null)
		{
			if (r.isAdaptive()) {
				this.thresholdType = RuleThresholdType.ADAPTIVE_THRESHOLD;
			} else {
				this.thresholdType = RuleThresholdType.STATIC_THRESHOLD;
			}
			
			if (r.isAdaptive()) {
				
				// Adaptive rows keep the deviation in the threshold field; a missing deviation is
				// shown as 0.0.
				this.state = RuleState.valueOf(rule.getStateChange());
				Condition condition = rule.getCondition();
				
				if (condition != null)
				{
					this.operand = condition.getOperand();
					this.operator = RuleOperator.valueOf(condition.getOperator());
					Rule.getUnitType(clauseUnit, this.operand);
					
					//Deviation
					Double dv = condition.getDeviation();
					if (dv == null){
						this.deviation = new Double(0.0);
					} else {
						this.deviation = dv;
					}
					this.threshold = new RuleEditorVariableField(deviation.toString(), false);
					
					// Only for Primary
					if (condition.isPrimary()) {
						this.upperBound = condition.getUpperBound();
						this.lowerBound = condition.getLowerBound();
						this.temporalWindow = RuleTemporalWindow.valueOf(condition.getTemporalWindow());
						this.aggregationType = RuleAggregationType.valueOf(condition.getAggregationType());
					}
				}
				
			} else {
				
				// build state
				this.state = RuleState.valueOf(rule.getStateChange());
				
				// build the other fields from the condition
				Condition condition = rule.getCondition();
				
				if (condition != null)
				{
					this.operand = condition.getOperand();
					this.operator = RuleOperator.valueOf(condition.getOperator());
					KqiUnitTypes unit = Rule.getUnitType(clauseUnit, this.operand);
					
					// get the threshold providing return in terms of KQI unit type
					ThresholdValue tv = condition.getThreshold();
					if (tv.isVariable())
					{
						// variables are shown by name
						this.threshold = new RuleEditorVariableField(tv.getName(), true);
					}
					else
					{
						// Stored values are converted to the provisioning unit for display;
						// updateRule converts back with provisionToTransfer.
						String doubleStr = String.valueOf(ValueUnitTransformer.transferToProvision(tv.getValue(), unit));
						this.threshold = new RuleEditorVariableField(doubleStr, false);
					}
				}
				
			}
			
			
			
		}
	}
	
	public Rule getRule()
	{
		return rule;
	}
	
	
	public boolean hasExistingRule()
	{
		return (rule != null);
	}
	
	
	/**
	 * Updates the corresponding rule to this Table Entity in the SlaBase 
	 * or creates a new rule equivalent to this Table Entity
	 * @return always true
	 */
	public boolean updateRule(SlaBase sla, Clause clause, String scheduleKey, String kqiModelName, KqiUnitTypes unit, List deletedRules, RuleTableModel model)
	{
		// check if we need to make a new rule
		if (this.rule == null)
		{
			// look for a corresponding deleted rule and re-use it
			rule = this.findEquivalentDeletedRule(deletedRules, scheduleKey);
			
			// if not found then make new one
			if (rule == null)
			{
				// A fresh rule gets schedule, state and adaptive flag before its condition is
				// built below.
				rule = clause.makeRule();
				rule.setScheduleQualifier(scheduleKey);
				rule.setStateChange(this.getState());
				rule.setAdaptive(this.getThresholdType().isAdaptive());
				clause.addRule(rule);
			}
		}
		else
		{
			// set the state change before reading the condition
			this.rule.setStateChange(this.getState());
		}
		
		// get the condition from the rule
		Condition condition = rule.getCondition();
		
		if (condition == null)
		{
			// create new condition
			condition = new Condition();
		}
		
		// set the condition 
		condition.setPrimary(this.isPrimary());
		// Operand is always KQI_VALUE whatever this row holds.
		condition.setOperand(Operand.KQI_VALUE);  // currently not selectable by user
		condition.setOperator(this.getOperator());
		condition.setUnit(unit);
		
		// Set rule adaptive
		this.rule.setAdaptive(thresholdType == RuleThresholdType.ADAPTIVE_THRESHOLD);
		
		if (this.rule.isAdaptive()) {

			condition.setAdaptive(true);
			
			// Only for Primary
			if (isPrimary()){
				condition.setAggregationType(RuleAggregationType.parse(this.aggregationType));
				condition.setUpperBound(this.upperBound);
				condition.setLowerBound(this.lowerBound);
				condition.setTemporalWindow(RuleTemporalWindow.parse(this.temporalWindow));
			}
			
			// Deviation
			try {
				// An unparsable deviation is saved as 0.0 instead of aborting the save.
				double dv = this.threshold.getDoubleValue();
				condition.setDeviation(new Double(dv));
			} catch (Exception ex){
				condition.setDeviation(new Double(0.0));
			}
			
		} else {

			condition.setAdaptive(false);
			// Switching a rule to static clears all adaptive-only settings so they are not
			// persisted.
			condition.setUpperBound(null);
			condition.setLowerBound(null);
			condition.setAggregationType(null);
			condition.setTemporalWindow(null);
			
			// must handle the threshold value
			if (this.getRuleThreshold().isVariable())
			{
				// obtain the corresponding threshVar value from the SlaBase 
				ThresholdValue tv = sla.getThreshVarValue(this.getRuleThreshold().toString());
				condition.setThresholdVariable(tv);
			}
			else
			{
				// persist the value in terms of the transfer unit
				double persistValue = ValueUnitTransformer.provisionToTransfer(this.threshold.getDoubleValue(), unit);
				condition.setThreshold(persistValue);
			}
		}
		
		// The condition is set back even when it was taken from the rule, covering the newly
		// created case.
		rule.setCondition(condition);
		
		return true;
	}
	
	
	
	/**
	 * Returns the first deleted rule matching schedule key and state and removes it from the list
	 * so it cannot be reused twice; returns null if none.
	 */
	private Rule findEquivalentDeletedRule(List deletedRules, String scheduleKey)
	{
		Rule r = null;
		
		if (deletedRules.size() > 0)
		{
			Iterator i = deletedRules.iterator();
			while (i.hasNext())
			{
				Rule nextRule = (Rule)i.next();
				// Assumes every deleted rule has a non-null schedule qualifier.
				if ((nextRule.getScheduleQualifier().equals(scheduleKey)) && (nextRule.getStateChange() == this.getState()))
				{
					// found a matching equivalent rule
					r = nextRule;
					break;
				}
			}
			
			// remove rule from the set of deleted rules - if it was found
			if (r != null)
			{
				deletedRules.remove(r);
			}
			
			return r;
		}
		else
		{
			return r;
		}
	}
	
	
	public RuleOperator getRuleOperator()
	{
		return this.operator;
	}
	
	
	public RuleState getRuleState()
	{
		return this.state;
	}
	
	
	public RuleEditorVariableField getRuleThreshold()
	{
		return this.threshold;
	}
	
	
	
	
	
	
	
	public void setRuleOperator(RuleOperator rop)
	{
		this.operator = rop;
	}
	
	
	public void setRuleState(RuleState rs)
	{
		this.state = rs;
	}
	
	
	public void setRuleThreshold(RuleEditorVariableField revf)
	{
		this.threshold = revf;
	}
	
	
	
	
	
	

	public Operator getOperator()
	{
		// Throws if the operator was set to null; the placeholder instead yields a null Operator.
		return this.operator.getOperator();
	}
	
	/**
	 * Returns -1 for the placeholder state.
	 */
	public int getState()
	{
		return this.state.getStateCode();
	}
	
	
	public Operand getOperand()
	{
		return this.operand;
	}
	
	
	public RuleThresholdType getThresholdType()
	{
		return thresholdType;
	}
	
	public void setAdaptive(RuleThresholdType ruleType){
		this.thresholdType = ruleType;
	}

	public void setAdaptive(boolean b){
		this.thresholdType = b ? RuleThresholdType.ADAPTIVE_THRESHOLD : RuleThresholdType.STATIC_THRESHOLD;
	}

	public RuleAggregationType getAggregationType() {
		return aggregationType;
	}

	public void setAggregationType(RuleAggregationType aggregationType) {
		this.aggregationType = aggregationType;
	}

	public boolean isAdaptive() {
		// A row built from a null rule has no threshold type and counts as static.
		if (this.thresholdType == null){
			return false;
		}
		return this.thresholdType.isAdaptive();
	}

	public Double getLowerBound() {
		return lowerBound;
	}

	public void setLowerBound(Double lowerBound) {
		this.lowerBound = lowerBound;
	}

	public Double getUpperBound() {
		return upperBound;
	}

	public void setUpperBound(Double upperBound) {
		this.upperBound = upperBound;
	}

	public RuleTemporalWindow getTemporalWindow() {
		return temporalWindow;
	}

	public void setTemporalWindow(RuleTemporalWindow window) {
		this.temporalWindow = window;
	}

	public Double getDeviation() {
		return deviation;
	}

	public void setDeviation(Double deviation) {
		this.deviation = deviation;
	}

	public boolean isPrimary() {
		return isPrimary;
	}

	public void setPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}
	
}

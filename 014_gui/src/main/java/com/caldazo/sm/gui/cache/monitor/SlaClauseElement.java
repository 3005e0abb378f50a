/*
 * Mutable monitoring record for one SLA clause element, linking a KQI to its rule context, state
 * code, time window, measured value, weight and ids. setState accepts only the clear, warning and
 * critical codes and maps any other value to unknown. resolveState converts raw codes into those
 * codes. validateState applies the not-monitored behaviour from SlaConfig, either clearing only
 * the state and rule context or resetting all measurement fields. The model, resource and
 * resource-type getters delegate to the KQI, so it must be set before they are called.
 */
package com.caldazo.sm.gui.cache.monitor;

import com.caldazo.slm.sla.common.spi.transfer.AdaptiveRuleContext;
import com.caldazo.slm.sla.common.spi.transfer.RuleContext;
import com.caldazo.sm.gui.cache.monitor.util.RuleContextHelper;
import com.caldazo.sm.gui.monitor.util.SlaConfig;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public final class SlaClauseElement {
	public static final int CLEAR_STATE = 5;
	public static final int WARNING_STATE = 4;
	public static final int CRITICAL_STATE = 1;
	public static final int UNKNOWN_STATE = 6;
	
	
    
	private KQI kqi = null;	
	private RuleContext ruleContext = null;
	private int state = UNKNOWN_STATE;
	private long startTime = 0;
	private long endTime = 0;
	private float accuracy = 0;
	
	private long versionNumber = 0;
	private String snapshot = null;
	private double value = 0;
	/**
	 * Set only by setValue, so a value of 0 can be told apart from no value. fullReset clears it
	 * again.
	 */
	private boolean hasKqiValue = false;
	private long clauseId = 0;
	private long clauseElemId = 0;
	/**
	 * NaN until setWeight is called. fullReset restores NaN.
	 */
	private double weight = Double.NaN;
	private int 	timeZone = -1;
	private String source;
	private List rules = null;
	
	/**
	 * These codes are compared with SlaConfig.getNotMonitoredBehaviour() in validateState. KEEP
	 * falls through to the default branch and changes nothing.
	 */
	public static final int KEEP_STATE_WHEN_NOT_MONITORED = 0;
	public static final int STATE_RESET_WHEN_NOT_MONITORED = 1;
	public static final int FULL_RESET_WHEN_NOT_MONITORED = 2;
	
	public void setValue( double value ) {
		this.hasKqiValue = true ;
		this.value = value;
	}
	
	public boolean hasKQIValue() {
		return hasKqiValue ;
	}
	
	public double getValue() {
		return value ;
	}
	
	public void setEndTime( long time ) {
		this.endTime = time ;
	}
	
	public long getEndTime() {
		return this.endTime ;
	}
	
	public void setAccuracy( float accuracy ){
		this.accuracy = accuracy;
	}
	
	public float getAccuracy() {
		return this.accuracy ;
	}
	
	public void setStartTime( long time ) {
		this.startTime = time ;
	}
	
	public long getStartTime() {
		return startTime ;
	}	
			
	public void setSnapshot(  String snapshot ) {
		this.snapshot = snapshot ;
	}
	
	public String getSnapshot() {
		return this.snapshot ;
	}
	
	

	
	public void setKQI(KQI kqi) {
		this.kqi = kqi;
	}
	
	public KQI getKQI() {
		return kqi;
	}
	
	/**
	 * Any value outside the three known codes becomes UNKNOWN_STATE: setState(3) stores 6.
	 */
	public void setState(int value ) {
		switch(value) {
				case CLEAR_STATE : 
					state = CLEAR_STATE;
					break ;
				case CRITICAL_STATE : 
					state = CRITICAL_STATE ;
					break;
				case WARNING_STATE :
					state = WARNING_STATE ;
					break;
				default :
					state = UNKNOWN_STATE;
		}
		
	}
	
	public int getState() {
		return state;
	}
	
	/**
	 * A null rule context gives false, since instanceof is false for null.
	 */
	public boolean isAdaptive() {
		return ruleContext instanceof AdaptiveRuleContext ;
	}
	
	public void setRuleContext( RuleContext ruleContext ) {
		this.ruleContext = ruleContext;
	}
	
	public RuleContext getRuleContext() {
		return ruleContext;
	}
	
	public void setVersionNumber(long versionNumber){
		this.versionNumber = versionNumber;
	}
	
	
	public long getVersionNumber(){
		return this.versionNumber;
	}
	
	
	/** Returns the time zone, or -1 if none was set.
	 *@return time zone value
     */
	 public int getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(int timeZone) {
		this.timeZone = timeZone;
	}

	@Override
	public String toString() {		
		return toStringDebug();		
	}
	
	public CachedKQIModel getModel() {
		return kqi.getKQIModel() ;
	}
	
	public ResourceStringWrap getResources() {
		return kqi.getResources();
	}
	
	
	public CachedResourceType getResourceType() {
		return kqi.getResourceType();
	}

	public String getExpression() {
		return RuleContextHelper.getExpression(this);
	}
	
	/**
	 * Dates use the default-locale date-only format, so the time of day is dropped. A start or end
	 * time of 0 prints the epoch date in the default time zone.
	 */
	public String toStringDebug(){
		StringBuffer buffer = new StringBuffer() ;
		buffer.append("\t\tState=") ;
		buffer.append(this.state) ;
		buffer.append(" isAdaptive=") ;
		buffer.append( (isAdaptive())) ;
		buffer.append(" rule context=") ;
		buffer.append(ruleContext) ;
		buffer.append(" expression=") ;
		buffer.append(RuleContextHelper.getExpression(this)) ;
		buffer.append(" Value=") ;
		buffer.append(value) ;
		buffer.append(" weight=") ;
		buffer.append(weight) ;
		buffer.append(" Start time=") ;
		String time = DateFormat.getDateInstance().format(new Date(startTime)) ;		
		buffer.append(time) ;
		buffer.append(" End time=") ;
		time = DateFormat.getDateInstance().format(new Date(endTime)) ;
		buffer.append(time) ;
		buffer.append(" SnapshotId=") ;
		buffer.append(this.snapshot) ;
		buffer.append(" Accuracy=") ;
		buffer.append(accuracy) ;
		buffer.append(" Version=") ;
		buffer.append(versionNumber) ;
		return buffer.toString() ;
	}
	
	/**
	 * Maps 20 to CRITICAL_STATE, 10 to WARNING_STATE and 0 to CLEAR_STATE. Anything else stays
	 * UNKNOWN_STATE, so resolveState(15) returns 6. The result is always a value that setState
	 * keeps unchanged.
	 */
	public static int resolveState(int value){
		int tmp = UNKNOWN_STATE;
		switch(value) {
		case 20 :
			tmp = CRITICAL_STATE;
			break ;
		case 10 :
			tmp =  WARNING_STATE  ;
			break;
		case 0 :
			tmp = CLEAR_STATE ;
			break;
	} ;
		return tmp ;
	}
	
	/** Validate state of resource, if required, the state of the resource
	 * may be modified according to the user preferences
	 */ 
	
	public void validateState() {
		// Any behaviour other than the two reset codes leaves every field untouched.
		switch( SlaConfig.getNotMonitoredBehaviour() ) {
			case FULL_RESET_WHEN_NOT_MONITORED :
				fullReset();
				break;
			case STATE_RESET_WHEN_NOT_MONITORED :
				resetStateInfo();
				break;
			default :
				;
			
		}
	}	
	
	/**
	 * Clears only state and rule context, so isAdaptive turns false while values, times and
	 * snapshot are kept.
	 */
	private void resetStateInfo() {
		state = UNKNOWN_STATE;
		ruleContext = null;
	}
	

	/**
	 * Restores the field defaults for measurement data. The KQI, clause ids, time zone, source and
	 * rules are kept.
	 */
	private void fullReset() {
		resetStateInfo();
		startTime = 0 ;
		endTime = 0;
		value = 0;
		snapshot = null;
		accuracy = 0 ;
		versionNumber = 0;
		hasKqiValue = false ;
		weight = Double.NaN ;
	}

	public long getClauseId() {
		return clauseId;
	}

	public void setClauseId(long clauseId) {
		this.clauseId = clauseId;
	}

	public void setClauseElementId(long clauseElemId) {
		this.clauseElemId = clauseElemId;
	}
	

	public long getClauseElementId() {
		return clauseElemId;
	}
	
    public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * @return the rules of the clause (com.caldazo.slm.sla.common.spi.transfer.Rule)
	 */
	public List getRules() {
		return rules;
	}

	public void setRules(List rules) {
		this.rules = rules;
	}

	
}

package com.caldazo.slm.sla.eval.report;

import java.util.Date;

/**
 * Time spent in one state level within the interval of its owning BaseData.
 */
public class BaseStateData {

	final BaseData data;
	final int state;
	long stateSince;
	long stateUntil;
	long timeInGivenState;
	long longestInterval;
	long lastInterval;
	int changesCount;
	int timeIntervalCounter;
	long end;

	public BaseStateData(){
		this.data = null;
		this.state = 0;
	}

	public BaseStateData(int state, BaseData data){
		this.state = state;
		this.data = data;
	}

	/**
	 * Adjacent intervals are merged: if start equals the previous end, the run continues. For
	 * example, 0–10 then 10–25 gives lastInterval 25. The changes are counted by BaseData.add.
	 */
	void add(long start, long end, int stateIndex){
		long delta = end - start;
		timeInGivenState += delta;
		lastInterval = stateUntil == start? lastInterval + delta : delta;
		if(lastInterval > longestInterval)
			longestInterval = lastInterval;
		// 0 marks a state never entered, so a real start time of 0 would not be told apart.
		if(stateSince == 0)
			stateSince = start;
		stateUntil = end;
		timeIntervalCounter++;
	}

	  /**
	   * Getter for property slaRepCatalogId.
	   * @return Value of property slaRepCatalogId.
	   */
	  public Long getSlaRepCatalog_Id() {
		  return data.getSlaRepCatalog_Id();
	  }

	  /**
	   * Getter for property startInterval.
	   * @return Value of property startInterval.
	   */
	  public Date getStartInterval() {
		  return data.getStartInterval();
	  }

	  /**
	   * Getter for property endInterval.
	   * @return Value of property endInterval.
	   */
	  public Date getEndInterval() {
		  return data.getEndInterval();
	  }

	  /**
	   * Getter for property state_Value.
	   * @return Value of property state_Value.
	   */
	  public Integer getState_Value() {
		  return new Integer(state);
	  }

	  /**
	   * Getter for property earliest.
	   * @return Value of property earliest.
	   */
	  public Date getEarliest() {
		  return new Date(stateSince);
	  }

	  /**
	   * Getter for property latest.
	   * @return Value of property latest.
	   */
	  public Date getLatest() {
		  return new Date(stateUntil);
	  }

	  /**
	   * Getter for property total_Time.
	   * @return Value of property total_Time.
	   */
	  public Long getTotal_Time() {
		  // Times are kept in milliseconds and reported in seconds, truncated.
		  return new Long(timeInGivenState/1000);
	  }

	  public Long getLongest_Time() {
		  return new Long(longestInterval/1000);
	  }

	  /**
	   * Getter for property state_Changes_Count.
	   * @return Value of property state_Changes_Count.
	   */
	  public Integer getState_Changes_Count() {
		  return new Integer(changesCount);
	  }

	  /**
	   * Getter for property timeInterval_Count.
	   * @return Value of property timeInterval_Count.
	   */
	  public Integer getTimeInterval_Count() {
		  return new Integer(timeIntervalCounter);
	  }
}

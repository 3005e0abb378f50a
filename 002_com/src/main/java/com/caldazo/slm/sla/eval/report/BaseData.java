package com.caldazo.slm.sla.eval.report;

import com.caldazo.persist.spooler.SpoolerHandler;

import java.util.Date;

/**
 * Per-interval summary of how long and how often a report element was in each state level. States
 * are ordered by level, with index 0 holding the not-evaluated state and higher indexes the worse
 * levels.
 */
public class BaseData {

	final Long reportCatalogId;
	final Date start;
	final Date end;
	/**
	 * -1 means not yet computed; aggregateStates only sets these when some state has data.
	 */
	int longestState = -1;
	int stateWithBiggestCount = -1;
	int worstState = -1;
	int bestState = -1;
	int numberOfStateChanges = 0;
	long violatedTime = 0;
	long nonViolatedTime = 0;
	int snapshotCounter;
	int timeIntervalCounter;
	BaseStateData[] states;
	int prevState = -1;

	public BaseData(){
		this.reportCatalogId = null;
		start = null;
		end = null;
	}

	public BaseData(Long reportId,
					long start, long end,
					int levelNumber, int[] levelMap,  int prevState, BaseStateData[] states){
		this.start = new Date(start);
		this.end = new Date(end);
		reportCatalogId = reportId;
		this.prevState = prevState;
		this.states =  states;
	}


	/**
	 * levelMap has one entry per level starting at -1, so entry i maps level i-1; entries of -1
	 * are levels not in use. With levelMap {0,1,-1,2}, levelNumber must be 3 and states hold
	 * levels -1, 0 and 2.
	 */
	public BaseData(Long reportId,
					long start, long end,
					int levelNumber, int[] levelMap,  int prevState){
		this.start = new Date(start);
		this.end = new Date(end);
		reportCatalogId = reportId;
		this.prevState = prevState;
		states = new BaseStateData[levelNumber];

		int n = 0;
		for(int i = 0; i< levelMap.length; i++){
			if(levelMap[i] != -1)
				states[n++] = new BaseStateData(i-1, this);
		}
	}

	  /**
	   * States never entered in this interval have stateSince 0 and are not persisted.
	   */
	  public void persist(SpoolerHandler spooler){
		for(int i = 0; i< states.length; i++)
			if(states[i].stateSince > 0)
				spooler.persistDirect(states[i]);
	}

	/**
	 * Copies the state layout of the previous interval with zeroed counters. prevState carries
	 * over so a state change across the interval boundary is counted. Without initStates the
	 * states array stays null and the caller must set it.
	 */
	public BaseData(BaseData previous, long start, long end, boolean initStates){
		this.start = new Date(start);
		this.end = new Date(end);
		reportCatalogId = previous.reportCatalogId;
		this.prevState = previous.prevState;
		if(initStates){
			states = new BaseStateData[previous.states.length];
			for(int i = 0; i< states.length; i++)
				states[i] = new BaseStateData(previous.states[i].state, this);
		}
	}

	/**
	 * stateIndex is an index into states, not a level value.
	 */
	void add(long startState, long endState, int stateIndex){
		if(stateIndex != prevState){
			++numberOfStateChanges;
			// The change is recorded on the state being entered.
			states[stateIndex].changesCount++;
			prevState = stateIndex;
		}
		states[stateIndex].add(startState, endState, stateIndex);
	}

	/**
	 * Worst is found from the end because higher indexes are worse levels; best starts at index 1
	 * to skip the not-evaluated state.
	 */
	void aggregateStates(){
		for(int i = states.length -1; i >= 0; i--)
			if(states[i].stateSince > 0){
				worstState = states[i].state;
				break;
			}

		for(int i = 1; i < states.length; i++)
			if(states[i].stateSince > 0){
				bestState = states[i].state;
				break;
			}

		int cnt = 0;
		for(int i = 0; i < states.length; i++)
			if(states[i].timeIntervalCounter > cnt){
				cnt = states[i].timeIntervalCounter;
				stateWithBiggestCount = states[i].state;
			}

		long longest = 0;
		for(int i = 1; i < states.length; i++)
			if(states[i].timeInGivenState > longest){
				longest = states[i].timeInGivenState;
				longestState = states[i].state;
			}

		// Index 1 is taken as the compliant level and every index from 2 up as violated, so a
		// layout with fewer than two states fails here.
		nonViolatedTime = states[1].timeInGivenState;
		violatedTime = 0;
		for(int i = 2; i < states.length; i++)
			violatedTime += states[i].timeInGivenState;
	}


	  /**
	   * Getter for property slaRepCatalogId.
	   * @return Value of property slaRepCatalogId.
	   */
	  public Long getSlaRepCatalog_Id() {
		  return reportCatalogId;
	  }

	  /**
	   * Getter for property startInterval.
	   * @return Value of property startInterval.
	   */
	  public Date getStartInterval() {
		  return start;
	  }

	  /**
	   * Getter for property endInterval.
	   * @return Value of property endInterval.
	   */
	  public Date getEndInterval() {
		  return end;
	  }


	  /**
	   * Getter for property longest_State.
	   * @return Value of property longest_State.
	   */
	  public Integer getLongest_State() {
		  return new Integer(longestState);
	  }

	  /**
	   * Getter for property biggest_Count_State.
	   * @return Value of property biggest_Count_State.
	   */
	  public Integer getBiggest_Count_State() {
		  return new Integer(stateWithBiggestCount);
	  }


	  /**
	   * Getter for property worst_State.
	   * @return Value of property worst_State.
	   */
	  public Integer getWorst_State() {
		  return new Integer(worstState);
	  }

	  /**
	   * Getter for property best_State.
	   * @return Value of property best_State.
	   */
	  public Integer getBest_State() {
		  return new Integer(bestState);
	  }

	  /**
	   * Getter for property violation_Time.
	   * @return Value of property violation_Time.
	   */
	  public Long getViolation_Time() {
		  return new Long(violatedTime);
	  }

	  /**
	   * Getter for property nonViolation_Time.
	   * @return Value of property nonViolation_Time.
	   */
	  public Long getNonViolation_Time() {
		  return new Long(nonViolatedTime);
	  }


	  /**
	   * Getter for property state_Changes_Count.
	   * @return Value of property state_Changes_Count.
	   */
	  public Integer getState_Changes_Count() {
		  return new Integer(numberOfStateChanges);
	  }

	  /**
	   * Getter for property snapshots_Count.
	   * @return Value of property snapshots_Count.
	   */
	  public Integer getSnapshots_Count() {
		  return new Integer(snapshotCounter);
	  }

	  /**
	   * Getter for property timeInterval_Count.
	   * @return Value of property timeInterval_Count.
	   */
	  public Integer getTimeInterval_Count() {
		  return new Integer(timeIntervalCounter);
	  }

	  /**
	   * Getter for property startTime.
	   * @return Value of property startTime.
	   */
	  public Date getStartTime() {
		  return start;
	  }
}

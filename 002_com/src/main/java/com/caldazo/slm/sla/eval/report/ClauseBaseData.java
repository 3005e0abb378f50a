package com.caldazo.slm.sla.eval.report;

import com.caldazo.sm.kqims.om.kqi.KQIValue;

public class ClauseBaseData extends BaseData {

	Long clauseElementId;
	double averageValue;
	double minValue = Double.POSITIVE_INFINITY;
	double maxValue = Double.NEGATIVE_INFINITY;
	KQIValue kqi;
	double totalWeight = 0;

	public ClauseBaseData() {
		super();
	}

	/**
	 * Builds the next interval; states are set here as clause states because the superclass is
	 * told not to build them.
	 */
	public ClauseBaseData(ClauseBaseData previous, long start, long end){
		super(previous, start, end, false);
		clauseElementId = previous.clauseElementId;

		states = new ClauseBaseStateData[previous.states.length];
		for(int i = 0; i< states.length; i++)
			states[i] = new ClauseBaseStateData(previous.states[i].state, this);
	}

	public ClauseBaseData(Long reportId,
						  Long clauseElementId,
						  long start, long end,
						  int levelNumber,
						  int[] levelMap,
						  int prevState){

		// States is passed as null and replaced below with clause-specific state objects built the
		// same way.
		super(reportId, start, end, levelNumber, levelMap,  prevState, null);
		this.clauseElementId = clauseElementId;

		states = new ClauseBaseStateData[levelNumber];

		int n = 0;
		for(int i = 0; i< levelMap.length; i++){
			if(levelMap[i] != -1)
				states[n++] = new ClauseBaseStateData(i-1, this);
		}
	}

	//Arguments:
/*
 *  - kqi - current kqi value; its value is aggregated into the averages only when it differs from the previous one
 *  - start the new time interval start time
 *  - end the new time interval end time
 *  - stateIndex index of the state level the interval belongs to
 */
	void add(KQIValue kqi, long start, long end, int stateIndex){

		// Identity comparison: the same KQIValue spanning several intervals is averaged once.
		if(kqi != this.kqi){
			double value = kqi.getValue().doubleValue();
			Double w = kqi.getWeight();
			if(w == null){
				// Without a weight a running mean is used, e.g. average 4 over 2 snapshots plus 7
				// gives (8+7)/3 = 5.
				averageValue = (averageValue* snapshotCounter + value)/(snapshotCounter + 1);
			}else {
				double weight = w.doubleValue();
				// Weights near zero are ignored to avoid dividing by a zero total weight.
				if(weight > 1.e-37 || weight < -1.e-37){
					averageValue = (averageValue * totalWeight + value * weight)/
						(totalWeight + weight);
					totalWeight += weight;
				}
			}

			((ClauseBaseStateData)states[stateIndex]).add(value, w);
			minValue = Math.min(minValue, value);
			maxValue = Math.max(maxValue, value);
			snapshotCounter++;
			this.kqi = kqi;
		}

		timeIntervalCounter++;
		super.add(start, end, stateIndex);
	}

	@Override
	void aggregateStates(){
		// With no snapshots the states hold no data, so the best and worst levels stay -1.
		if(snapshotCounter > 0)
			super.aggregateStates();
	}

	public Long getClause_Element_Id() {
		return clauseElementId;
	}

	// snapshotCounter is incremented only when a new snapshot updates the data
	public Integer getSnapshots_Count() {
		return new Integer(snapshotCounter);
	}

	public Integer getTimeInterval_Count() {
	  return new Integer(timeIntervalCounter);
	}

	public Double getAvgKqiValue() {
		return new Double(averageValue);
	}

	public Double getMaxKqiValue() {
		return new Double(maxValue);
	}

	public Double getMinKqiValue() {
		return new Double(minValue);
	}

	public Double getWeight() {
		return new Double(totalWeight);
	}

}

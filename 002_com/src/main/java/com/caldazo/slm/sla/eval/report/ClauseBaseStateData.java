/*
 * Adds KQI statistics for one state level on top of the timing that BaseStateData keeps: minimum,
 * maximum, an average that may be weighted, and a snapshot count. ClauseBaseData.add passes each
 * new value to the state at the value's level index.
 */
package com.caldazo.slm.sla.eval.report;

public class ClauseBaseStateData extends BaseStateData {
	
	double averageValue;
	double minValue = Double.POSITIVE_INFINITY;
	double maxValue = Double.NEGATIVE_INFINITY;
	int snapshotCounter;
	double totalWeight = 0;

	public ClauseBaseStateData(){
	}
	
	public ClauseBaseStateData(int state, ClauseBaseData data){
		super(state, data);
	}
	

	void add(double value, Double w){
		minValue = Math.min(minValue, value);
		maxValue = Math.max(maxValue, value);

		if(w != null){
			double weight = w.doubleValue();
			// Weights between -1e-37 and 1e-37 are skipped, and the average is left as it was. For
			// example, an average of 4 with a total weight of 2, plus a value of 10 with weight 1,
			// gives (8+10)/3 = 6.
			if(weight > 1.e-37 || weight < -1.e-37){
				averageValue = (averageValue* totalWeight + value * weight)/
					(weight + totalWeight);
				totalWeight += weight;
			}
		}else
			averageValue = (averageValue* snapshotCounter + value)/(snapshotCounter + 1);

		snapshotCounter++;
	}

	
	public Long getClause_Element_Id() {
		return ((ClauseBaseData)data).clauseElementId;
	}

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


}

package com.ibm.sa.sloeval.eng;

/**
 * This class holds the information needed to calculate state changes
 * for an individual resource in a specific batch .
 *
 */
public class ResourceBucket {

    /**
     * A SLO evaluation rule containing the governing SLO rule and
     * formulas
     */
    private EvaluationRule rule;

    /**
     * Last state of the resource before and after the last batch
     * update.
     */
    private int prevState;

    /**
     * Current state of the resource.
     */
    private int state;

    /**
     * The number values that would change the SLO state to
     * a clear state for this resource
     */
    private int clears;

    /**
     * The number values that would change the SLO state to
     * a warning state for this resource
     */
    private int warnings;

    /**
     * The number values that would change the SLO state to
     * a violation state for this resource
     */
    private int violations;

    /**
     * Clears, warnings & violations recorded previous evaluation
     * producing the last generation of alarms.
     */
    private int prevClears;
    private int prevWarnings;
    private int prevViolations;

    /**
     * Last values published
     */
    private float prevPublishedValue = Float.NaN;
    private float prevPublishedValueDb = Float.NaN;

    /**
     * Resource measurement and weight
     */
    private double value;
    private double weight;
    
    /**
     * Resource measurement and weight as published last time
     */
    private double prevValue = Double.NaN;
    private double prevWeight = Double.NaN;

    /**
     * Reset the bucket values to neutral state at the beginning of a new 
     * reporting period
     */
    public void reset() {
        state = 0;
        clears = 0;
        warnings = 0;
        violations = 0;
        // NaN marks that no measurement exists yet. If it reaches prevValue through endBatch,
        // SLOPersistence leaves prev_value and prev_weight unset.
        value = Double.NaN;
        weight = Double.NaN;
        state = 0;
    }

    /**
     * Call this to reset the bucket before evaluation and shift current value
     * to previous storage
     */
    public void endBatch() {
        // Previous values are replaced only when this batch recorded at least one clear, warning
        // or violation. An empty batch therefore keeps the last real observation as the baseline
        // for the next comparison.
        if(getCount() > 0) {
            prevState = state;
            prevClears = clears;
            prevWarnings = warnings;
            prevViolations = violations;
            prevValue = value;
            prevWeight = weight;
        }
        // The current counters always restart from zero here. Value and weight also become 0,
        // unlike reset, which sets them to NaN, so check getCount to tell an empty batch from a
        // measured zero.
        state = 0;
        clears = 0;
        warnings = 0;
        violations = 0;
        value = 0;
        weight = 0;
    }

    public int getClears() {
        return clears;
    }

    public void setClears(int clears) {
        this.clears = clears;
    }

    public int getWarnings() {
        return warnings;
    }

    public void setWarnings(int warnings) {
        this.warnings = warnings;
    }

    public int getViolations() {
        return violations;
    }

    public void setViolations(int violations) {
        this.violations = violations;
    }

    public int getPrevClears() {
        return prevClears;
    }

    public void setPrevClears(int prevClears) {
        this.prevClears = prevClears;
    }

    public int getPrevWarnings() {
        return prevWarnings;
    }

    public void setPrevWarnings(int prevWarnings) {
        this.prevWarnings = prevWarnings;
    }

    public int getPrevViolations() {
        return prevViolations;
    }

    public void setPrevViolations(int prevViolations) {
        this.prevViolations = prevViolations;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getPrevValue() {
        return prevValue;
    }

    public void setPrevValue(double prevValue) {
        this.prevValue = prevValue;
    }

    public double getPrevWeight() {
        return prevWeight;
    }

    public void setPrevWeight(double prevWeight) {
        this.prevWeight = prevWeight;
    }

    public EvaluationRule getRule() {
        return rule;
    }

    public void setRule(EvaluationRule rule) {
        this.rule = rule;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPrevState(int state) {
        this.prevState = state;
    }

    public int getPrevState() {
        return prevState;
    }
    
    /**
     * Total number of observations
     */
    public int getCount() {
        // Sum of the three counters. A result of 0 is what endBatch treats as an empty batch.
        return clears + warnings + violations;
    }
    
    /**
     * Total number of observation recorded in previous evaluation
     */
    public int getPrevCount() {
        // Same sum over the counters saved by the last non-empty batch.
        return prevClears + prevWarnings + prevViolations;
    }

    public float getPrevPublishedValue() {
        return prevPublishedValue;
    }

    public void setPrevPublishedValue(float prevPublishedValue) {
        this.prevPublishedValue = prevPublishedValue;
    }
    
    public float getPrevPublishedValueDb() {
        return prevPublishedValueDb;
    }

    public void setPrevPublishedValueDb(float prevPublishedValueDb) {
        this.prevPublishedValueDb = prevPublishedValueDb;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("Rule tag: ");
        // A rule must be set before this is called. A null tag prints as "null".
        if(rule.getTag()==null) s.append("null");
        else s.append(rule.getTag().toString());        
        s.append(",state={");
        s.append(prevState);
        s.append(',');
        s.append(state);
        s.append("),ok=(");
        s.append(prevClears);
        s.append(',');
        s.append(clears);
        s.append("),warn=(");
        s.append(prevWarnings);
        s.append(',');
        s.append(warnings);
        s.append("),errs=(");
        s.append(prevViolations);
        s.append(',');
        s.append(violations);
        s.append("),value=(");
        s.append(prevValue);
        s.append(',');
        s.append(value);
        s.append("),weight=(");
        s.append(prevWeight);
        s.append(',');
        s.append(weight);
        s.append(')');
        return s.toString();
    }
    
}

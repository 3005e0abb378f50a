package com.caldazo.sm.gui.cache.monitor.event;

import com.caldazo.slm.sla.common.spi.transfer.RuleContext;
import com.caldazo.sm.gui.cache.monitor.SlaClauseElement;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;

/**
 * <p>Title: Contract Model Synchronization SMManager</p>
 *
 */
public final class ClauseElementEvent {
    /**
     * Several getters read through clauseElement, so they throw until setClauseElement has been
     * called with a non-null value.
     */
    private SlaClauseElement clauseElement;
    private double kqiValue = 0;
    private long slaVersionId = 0L;
    private long clauseId;
    private String snapshot = null;
    /**
     * The default state of 6 holds until setState is called; this class gives no meaning to the
     * number.
     */
    private int state = 6;
    private float accuracy = 0;
    private String gi = null;
    private long startTime = 0L;
    private long endTime = 0L;
    private long versionNumber = 0L;
    private RuleContext ruleContext = null;
    /**
     * NaN means no weight was supplied, matching what SlaVersionFactory stores for a missing
     * weight.
     */
    private double weight = Double.NaN;
    /**
     * A time zone of -1 marks it as unset.
     */
    private int timeZone = -1;



    /**
     * Return the rollup level associated to the clause
     *
     * @return RollupLevel
     */
    public RollupLevel getRollupLabel() {
        // Both getClauseElement().getKQI() must be non-null here, or this call throws.
        return clauseElement.getKQI().getRollupLevel();
    }

    public long getStartTime() {
        return startTime;
    }

    public CachedKQIModel getModelName() {
        return clauseElement.getModel();
    }

    public CachedResourceType getResourceType() {
        return clauseElement.getResourceType();
    }

    public ResourceStringWrap getResourceName() {
        return clauseElement.getKQI().getResources();
    }

    public void setStartTime(long start) {
        this.startTime = start;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long end) {
        this.endTime = end;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public long getSlaVersionId() {
        return slaVersionId;
    }


    public void setState(int value) {
        this.state = value;
    }

    public long getClauseId() {
        return clauseId;
    }

    /**
     * Returns the same field as getKqiValue.
     */
    public double getValue() {
        return kqiValue;
    }

    /**
     * Returns the snapshot key.
     *
     * @return The snapshot key.
     */
    public String getSnapshot() {
        return snapshot;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns the rule context applied by data controler.
     *
     * @return The rule context.
     */
    public RuleContext getRuleContext() {
        return ruleContext;
    }

    public void setRuleContext(RuleContext condition) {
        this.ruleContext = condition;
    }

    /**
     * The text is built only when debug level 1 is enabled, so nothing is formatted otherwise. The
     * gi and timeZone fields are left out of the trace.
     */
    protected void debug() {
        if (Trace.isDebug1On()) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("\n---- Executing ClauseElementEvent --------");
            buffer.append("\n\tsla version :");
            buffer.append(getSlaVersionId());
            buffer.append("\ncondition:");
            buffer.append(ruleContext);
            buffer.append("\n\tstate    :");
            buffer.append(state);
            buffer.append("\n\tclause id:");
            buffer.append(clauseId);
            buffer.append("\n\tkqi value:");
            buffer.append(kqiValue);
            buffer.append("\n\tweight :");
            buffer.append(weight);
            buffer.append("\nsnapshot:");
            buffer.append(snapshot);
            buffer.append("\nversion:");
            buffer.append(versionNumber);
            buffer.append("\naccuracy:");
            buffer.append(accuracy);
            buffer.append("\nstart time:");
            buffer.append(startTime);
            buffer.append("\nend time:");
            buffer.append(endTime);
            buffer.append("\n");
            Trace.debug1(buffer.toString());
        }
    }

    /**
     * @return   Accuratity
     */
    public float getAccuracy() {
        return accuracy;
    }

    /**
     * Set accuratity value
     *
     * @param accuracy  the accuracy value
     */
    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }


    /**
     * @return    The version number of kqi value
     */
    public long getVersionNumber() {
        return versionNumber;
    }


    /**
     * Getter for attribute GI
     *
     * @return String
     */
    public String getGi() {
        return gi;
    }

    /**
     * Setter for attribute GI
     *
     * @param gi The new gi value
     */
    public void setGi(String gi) {
        this.gi = gi;
    }

   /**
     *Getter for attribute kQI value
     *
     * @return double
     */
    public double getKqiValue() {
        return kqiValue;
    }

    /**
     * Setter for attribute kQI value
     *
     * @param kqiValue  kqi value
     */
    public void setKqiValue(double kqiValue) {
        this.kqiValue = kqiValue;
    }

    /**
     * @param clauseId The new clauseId value
     */
    public void setClauseId(long clauseId) {
        this.clauseId = clauseId;
    }

    /**
     * @param slaVersionId The new slaVersionId value
     */
    public void setSlaVersionId(long slaVersionId) {
        this.slaVersionId = slaVersionId;
    }

    /**
     * @param snapshot The new snapshot value
     */
    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }
/**
     * @param versionNumber The new version number value
     */
    public void setVersionNumber(long versionNumber) {
        this.versionNumber = versionNumber;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

	public SlaClauseElement getClauseElement() {
		return clauseElement;
	}

	public void setClauseElement(SlaClauseElement clauseElement) {
		this.clauseElement = clauseElement;
	}
}

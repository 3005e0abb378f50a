package com.caldazo.slm.sla.eval.monitor;

import com.caldazo.acompiler.ArrayVariableBuilder;
import com.caldazo.acompiler.ArrayVariableContext;
import com.caldazo.acompiler.DoubleVariableHandle;
import com.caldazo.sm.kqims.om.kqi.KQIValue;

/**
 * Symbol table and context for compiled KQI assessment rules
 *
 * Variables
 * =========
 *  value       - current value of the KQI identified by the KQI object
 *  accuracy    - current accuracy of the KQI identified by the KQI object
 *  threshold   - the threshold for this KQI, operator combination
 */
public final class Context {

    /**
     * The compiled formula reads these handles on each evaluation, so it always sees the latest
     * value set here rather than a copy. Type 2 is passed as given to the formula compiler.
     */
    class ValueHandle implements DoubleVariableHandle {
        public Object getDouble() { return this; }
        public double getDoubleValue() { return value; }
        public int getType() { return 2; }
    }

    class AccuracyHandle implements DoubleVariableHandle {
        public Object getDouble() { return this; }
        public double getDoubleValue() { return accuracy; }
        public int getType() { return 2; }
    }

    class ThresholdHandle implements DoubleVariableHandle {
        public Object getDouble() { return this; }
        public double getDoubleValue() { return threshold; }
        public int getType() { return 2; }
    }

    /**
     * Nothing here ever assigns current.
     */
    private KQIValue current;
    private double value, accuracy, threshold;
    private final ArrayVariableContext ctx;

    /**
     * The three names must match the variable names used in compiled formulas.
     */
    Context(ArrayVariableBuilder builder) {
        builder.addVariable("value",     new ValueHandle());
        builder.addVariable("accuracy",  new AccuracyHandle());
        builder.addVariable("threshold", new ThresholdHandle());
        this.ctx = builder.getContext();
    }

    public ArrayVariableContext getContext() { return ctx; }

    /**
     * Throws if the KQI's value or accuracy is null. The threshold is not changed; it is set
     * separately through setThreshold.
     */
    public void set(KQIValue kqi) {
        value    = kqi.getValue().doubleValue();
        accuracy = kqi.getAccuracy().doubleValue();
    }

    public void setThreshold(double t) { threshold = t; }
}

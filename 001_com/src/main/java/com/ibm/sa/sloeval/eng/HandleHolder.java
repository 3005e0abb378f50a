package com.ibm.sa.sloeval.eng;

import com.caldazo.sm.kqims.om.kqi.KQIValue;

/**
 * The variables of the SLO rule formulas of one bucket. A rule on single KQI values reads the
 * snapshot being evaluated: value, weight (1 when the snapshot has none) and accuracy. A rule on
 * aggregated values reads the resource bucket: value, weight, count (of evaluations) and the
 * clears, warnings and violations among them. Values of percent KQIs, and weights of percent
 * weights, are read as percentages (a stored 0.95 reads 95), as the rule thresholds are written.
 */
public class HandleHolder {

    private KQIValue snapshot;
    private ResourceBucket bucket;
    /**
     * Both flags default to false, so values read as stored.
     */
    private boolean percentUnit;
    private boolean percentWeightUnit;

    /**
     * These read the current snapshot on each call. Reading before setSnapshot or after reset
     * throws a NullPointerException.
     */
    private final NamedHandle[] handles = {
        new NamedHandle("value") {
            public double getDoubleValue() {
                return scale(snapshot.getValue().doubleValue(), percentUnit);
            }
        },
        new NamedHandle("weight") {
            public double getDoubleValue() {
                // A missing weight counts as 1, which becomes 100 under percent weights.
                return scale(snapshot.getWeight() == null ? 1 : snapshot.getWeight().doubleValue(), percentWeightUnit);
            }
        },
        new NamedHandle("accuracy") {
            public double getDoubleValue() {
                // A missing accuracy reads as NaN and is never scaled.
                return snapshot.getAccuracy() == null ? Double.NaN : snapshot.getAccuracy().doubleValue();
            }
        } };

    /**
     * These read the current bucket on each call, so setBucket must come before evaluation.
     */
    private final NamedHandle[] aggregateHandles = {
        new NamedHandle("value") {
            public double getDoubleValue() {
                return scale(bucket.getValue(), percentUnit);
            }
        },
        new NamedHandle("weight") {
            public double getDoubleValue() {
                return scale(bucket.getWeight(), percentWeightUnit);
            }
        },
        new NamedHandle("count") {
            public double getDoubleValue() {
                // Counts are never scaled, whatever the unit flags say.
                return bucket.getCount();
            }
        },
        new NamedHandle("clears") {
            public double getDoubleValue() {
                return bucket.getClears();
            }
        },
        new NamedHandle("warnings") {
            public double getDoubleValue() {
                return bucket.getWarnings();
            }
        },
        new NamedHandle("violations") {
            public double getDoubleValue() {
                return bucket.getViolations();
            }
        } };

    private static double scale(double value, boolean percent) {
        // For example, 0.95 becomes 95 when percent is set.
        return percent ? value * 100 : value;
    }

    public NamedHandle[] getHandles() {
        return handles;
    }

    public NamedHandle[] getAggregateHandles() {
        return aggregateHandles;
    }

    public void setSnapshot(KQIValue snapshot) {
        this.snapshot = snapshot;
    }

    public void setBucket(ResourceBucket bucket) {
        this.bucket = bucket;
    }

    /** Forgets the snapshot and the bucket. */
    public void reset() {
        snapshot = null;
        bucket = null;
    }

    public void setPercentUnit(boolean percentUnit) {
        this.percentUnit = percentUnit;
    }

    public void setPercentWeightUnit(boolean percentWeightUnit) {
        this.percentWeightUnit = percentWeightUnit;
    }
}

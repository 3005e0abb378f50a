/*
 * Immutable value key pairing a model name with a rollup id, so the buckets of one model at
 * different rollup levels stay apart.
 */
package com.ibm.sa.sloeval.eng;

/**
 * Key of the SLO buckets: a KQI model at one rollup level.
 */
public class KQIModelKey {

    private final String modelName;
    private final int rollupId;

    public KQIModelKey(String modelName, int rollupId) {
        this.modelName = modelName;
        this.rollupId = rollupId;
    }

    public String getModelName() {
        return modelName;
    }

    public int getRollupId() {
        return rollupId;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof KQIModelKey)) {
            return false;
        }
        KQIModelKey key = (KQIModelKey) obj;
        // Both fields must match; a null modelName makes this line, and hashCode, throw
        // NullPointerException.
        return key.rollupId == rollupId && key.modelName.equals(modelName);
    }

    @Override
    public int hashCode() {
        // Agrees with equals; for example, a name hash of 7 with rollup id 3 gives 7 * 31 + 3 =
        // 220.
        return modelName.hashCode() * 31 + rollupId;
    }

    @Override
    public String toString() {
        return modelName + ":" + rollupId;
    }
}

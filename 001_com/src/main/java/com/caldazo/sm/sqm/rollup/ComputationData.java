/*
 * Folds one input value and weight into a running value and weight, using the rule picked by the
 * aggregation ordinal. count rises on every call, even for an unmatched ordinal, and only the
 * plain average reads it.
 */
package com.caldazo.sm.sqm.rollup;

import com.caldazo.sm.kqims.om.kqimodel.support.AggregationAlgorithm;

final class ComputationData {
    String pkuid;
    double value;
    double weight;
    int count;

    public void aggregate(AggregationAlgorithm aggr, double evalue, double eweight) {
        switch (aggr.getOrdinal()) {
        case 1: // sum
            value += evalue;
            weight += eweight;
            break;
        case 3: // average
            // With value 4, count 2 and a new value 7, this gives (8+7)/3 = 5.
            value = ((value * count) + evalue) / (count + 1);
            weight += eweight;
            break;
        case 4: // minimum
            if (value > evalue) {
                value = evalue;
                weight = eweight;
            }
            break;
        case 5: // maximum
            if (value < evalue) {
                value = evalue;
                weight = eweight;
            }
            break;
        case 8: // weighted average
            value = ((value * weight) + (evalue * eweight)) / (weight + eweight);
            weight += eweight;
            break;
        case 10: // weighted harmonic average
            if (Math.abs(evalue) < 1e-09)
                evalue = 1.0;
            if (Math.abs(eweight) < 1e-09)
                eweight = 1.0;
            // weight/value recovers the summed reciprocal terms. With value 2, weight 4, new value
            // 4 and new weight 4, this gives 8/(2+1) ≈ 2.667.
            value = (weight + eweight) / ((1.0 / (value / weight)) + (eweight / evalue));
            weight += eweight;
            break;
        }
        count++;
    }

}

/*
 * Reduces a list of values to one figure (mean, maximum or minimum), each giving 0.0 for an empty
 * list.
 */
package com.caldazo.sm.gui.monitor.detail.monitoring.model;

import java.util.List;

/**
 * The formulas that aggregate the values of a group of clause elements.
 */
public final class FormulaUtil {

    private FormulaUtil() {
    }

    public static double toAverage(List<Double> values) {
        double sum = 0.0;
        for (int i = 0; i < values.size(); i++) {
            sum += values.get(i).doubleValue();
        }
        // For 2, 4 and 9 the sum is 15 and the result is 5.0. An empty list gives 0.0 instead of
        // dividing by zero.
        return values.size() == 0 ? 0.0 : sum / values.size();
    }

    public static double toMax(List<Double> values) {
        // Starting at negative infinity lets any value, even a negative one, become the maximum.
        double max = values.size() == 0 ? 0.0 : Double.NEGATIVE_INFINITY;
        for (int i = 0; i < values.size(); i++) {
            max = Math.max(max, values.get(i).doubleValue());
        }
        return max;
    }

    public static double toMin(List<Double> values) {
        double min = values.size() == 0 ? 0.0 : Double.POSITIVE_INFINITY;
        for (int i = 0; i < values.size(); i++) {
            min = Math.min(min, values.get(i).doubleValue());
        }
        return min;
    }
}

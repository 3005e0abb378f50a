/*
 * Holds one KQI weight for a table cell. Cells sort by weight and print the weight with at most
 * two fraction digits. A relative cell also prints its share of the parent weight as a percentage,
 * but only when that parent weight is positive.
 */
package com.caldazo.sm.gui.monitor.detail.weight;

import com.caldazo.sm.kqims.om.kqimodel.support.WeightUnit;

import java.text.NumberFormat;

/**
 * The weight of a KQI in its unit; a relative cell also shows the weight as a percentage of its
 * parent's weight.
 */
public class WeightCell implements Comparable {

    private static final NumberFormat FORMAT = NumberFormat.getNumberInstance();

    static {
        FORMAT.setMaximumFractionDigits(2);
    }

    private final int unitType;

    private final boolean relative;

    /**
     * The weight stays NaN until it is set, and toString prints NaN as an empty cell. In
     * compareTo, Double.compare puts NaN after every number.
     */
    private double weight = Double.NaN;

    private double parentWeight = Double.NaN;

    public WeightCell(int weightUnitType, boolean relative) {
        this.unitType = weightUnitType;
        this.relative = relative;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setParentWeight(double parentWeight) {
        this.parentWeight = parentWeight;
    }

    public String getUnitName() {
        return WeightUnit.getInstance().getDisplayName(unitType);
    }

    public int compareTo(Object other) {
        return Double.compare(weight, ((WeightCell) other).weight);
    }

    public String toString() {
        if (Double.isNaN(weight)) {
            return "";
        }
        String text = FORMAT.format(weight);
        // No percentage is shown when the parent weight is zero, negative or still NaN, so no
        // division by zero happens. For example, weight 3 with parent 12 prints "3 (25%)" in an
        // English locale.
        if (relative && parentWeight > 0) {
            text += " (" + FORMAT.format(weight * 100 / parentWeight) + "%)";
        }
        return text;
    }
}

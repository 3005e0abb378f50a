package com.caldazo.slm.sla.common.ui.control.variable.dv.threshold;

import com.caldazo.gui.application.dv.table.spi.CTDVTableEntity;
import com.caldazo.slm.sla.common.spi.transfer.ThresholdValue;

/**
 * Threshold table entity class to serve the appropriate data arrays to the rendering components.
 */
final class ThresholdTableEntity extends CTDVTableEntity {
    /**
     * Threshold name.
     *
     */
    private final String name;
    /**
     * Threshold value.
     *
     */
    private final double value;
    /**
     * Threshold description.
     *
     */
    private final String description;

    /**
     * Constructs a <code>ThresholdTableEntity</code>.
     *
     * @param value the threshold value
     */
    public ThresholdTableEntity(ThresholdValue value) {
        name = value.getName();
        // The value is copied into a primitive here, so a null Double from getValue would throw a
        // NullPointerException.
        this.value = value.getValue();
        description = value.getDescription();
    }

    /**
     * Return the requested value according to the column index, values are:
     *
     * <ul>
     * <li>column index 0: threshold name</li>
     * <li>column index 1: threshold value</li>
     * <li>column index 2: threshold description</li>
     * </ul>
     *
     * @param columnIndex the column index
     * @return the requested value
     */
    public Object getValueAt(int columnIndex) {
        switch (columnIndex) {
        case 0:
            return name;

        case 1:
            // The value is shown in Double.toString form, so 5 appears as "5.0" and very large or
            // very small values use exponent notation.
            return Double.toString(this.value);

        case 2:
            return description;

        default:
            // Unknown column indexes yield an empty string rather than null or an exception.
            return "";
        }
    }

    /**
     * Gets the threshold name.
     *
     * @return the threshold name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the threshold value.
     *
     * @return the threshold value
     */
    public double getValue() {
        return value;
    }

    /**
     * Gets the threshold description.
     *
     * @return the threshold description
     */
    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // The name is returned so that renderers calling toString display the threshold name.
        return name;
    }
}

package com.caldazo.sm.shared.interfaces.indicator;

/**
 * Identifies an indicator.
 */
public interface IndicatorKey {
}

package com.caldazo.sm.sqm.util;

import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;

/**
 * An indicator snapshot as the framework hands it to the rollup of a class.
 */
public interface IndicatorSnapshotDetails extends IndicatorSnapshot {
}

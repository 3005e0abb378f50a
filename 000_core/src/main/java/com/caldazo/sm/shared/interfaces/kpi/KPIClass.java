package com.caldazo.sm.shared.interfaces.kpi;

import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;

/**
 * The class of indicators read from the data (KPIs).
 */
public interface KPIClass extends IndicatorClass {
}

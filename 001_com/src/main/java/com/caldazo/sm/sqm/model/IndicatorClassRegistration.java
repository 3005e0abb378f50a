/*
 * Interface for handing KPI and KQI classes to the adapter framework; either call may refuse the
 * class by throwing RegistrationException.
 */
package com.caldazo.sm.sqm.model;

import com.caldazo.sm.shared.interfaces.kpi.KPIClass;
import com.caldazo.sm.shared.interfaces.kqi.KQIClass;

/**
 * Registers indicator classes with the adapter framework.
 */
public interface IndicatorClassRegistration {

	void registerKPIClass(KPIClass kpiClass) throws RegistrationException;

	void registerKQIClass(KQIClass kqiClass) throws RegistrationException;
}

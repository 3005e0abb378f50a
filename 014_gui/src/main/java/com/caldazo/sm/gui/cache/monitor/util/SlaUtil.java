package com.caldazo.sm.gui.cache.monitor.util;

import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;

/**
 * Which of two lifecycles or SLA versions the monitor shows: the order of interest of the
 * lifecycles (MONITORED first, TERMINATED last), then the newer version.
 */
public final class SlaUtil {

    private SlaUtil() {
    }

    /**
     * @return true when a ranks higher than b (a null lifecycle ranks lowest)
     */
    public static boolean isMoreInterestingThan(Lifecycle a, Lifecycle b) {
        // A null lifecycle never ranks higher, not even than another null.
        if (a == null) {
            return false;
        }
        // A higher ordinal ranks higher; equal ordinals are not more interesting.
        return b == null || a.getOrdinal() > b.getOrdinal();
    }

    /**
     * @return true when version a of an SLA is more interesting than version b of it
     */
    public static boolean isMoreInterestingThan(Sla a, Sla b) {
        // Delegates to the SLA layer's class of the same name, so both sides rank versions by one
        // rule.
        return com.caldazo.slm.sla.slam.util.SlaUtil.isMoreInterestingThan(a, b);
    }
}

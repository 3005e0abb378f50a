/*
 * Reads and writes the user's diagnose criteria through the current monitor preference. Each
 * getter falls back to a default taken from the drill-down DiagnoseService when its key is not
 * set. getCriteriaDescriptor gathers the five values into one CriteriaDescriptor. When looking up
 * or calling the service throws, the error is traced and a new CriteriaDescriptor supplies the
 * value instead. setPreference only stores a value, and preferenceChanged saves the preferences.
 */
package com.caldazo.sm.gui.monitor.preference;

import com.caldazo.gui.service.ServiceManager;
import com.caldazo.prefs.service.spi.transfer.Preference;
import com.caldazo.sm.gui.monitor.ctx.MonitorContextManager;
import com.caldazo.sm.gui.monitor.detail.drilldown.diagnose.DiagnoseService;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.valvalia.dd.rca.criteria.CriteriaDescriptor;

/**
 * The diagnose criteria of the user, in the monitor preferences (TopN, MaxTopN, SloSelected,
 * AgeSelected, AccuracySelected). What the user didn't choose comes from the drill-down server: its
 * count configuration is the largest top N, its default criteria the defaults (a server that can't
 * be reached: top 3 of 10, every criterion).
 */
public final class DiagnosePreference {

    private static DiagnosePreference instance = new DiagnosePreference();

    private DiagnosePreference() {
    }

    public static DiagnosePreference get() {
        return instance;
    }

    private Preference preference() {
        return MonitorContextManager.get().getCurrentPreference();
    }

    /**
     * @return the criteria of the preferences
     */
    public CriteriaDescriptor getCriteriaDescriptor() {
        CriteriaDescriptor criteria = new CriteriaDescriptor();
        // Each getter evaluates its default argument before the lookup. Building the descriptor
        // therefore reaches the service once per value, whether or not the user set the key.
        criteria.setMaxTopCountString(getMaxTopCountString());
        criteria.setTopN(getTopN());
        criteria.setSloSelected(isSloSelected());
        criteria.setAgeSelected(isAgeSelected());
        criteria.setAccuracySelected(isAccuracySelected());
        return criteria;
    }

    public String getMaxTopCountString() {
        return preference().getPreference("MaxTopN", getDefaultMaxTopCountString());
    }

    public String getTopN() {
        return preference().getPreference("TopN", getDefaultTopN());
    }

    public boolean isSloSelected() {
        return preference().getPreference("SloSelected", isDefaultSloSelected());
    }

    public boolean isAgeSelected() {
        return preference().getPreference("AgeSelected", isDefaultAgeSelected());
    }

    public boolean isAccuracySelected() {
        return preference().getPreference("AccuracySelected", isDefaultAccuracySelected());
    }

    public String getDefaultMaxTopCountString() {
        try {
            // The service's top N count becomes the default largest top N. It is turned into text
            // to match how the preference holds it.
            return String.valueOf(service().getTopNCount());
        } catch (Exception e) {
            Trace.error(e);
            // Any exception, from the lookup or from the call, falls back to the value of a new
            // descriptor.
            return new CriteriaDescriptor().getMaxTopCountString();
        }
    }

    public String getDefaultTopN() {
        return defaults().getTopN();
    }

    public boolean isDefaultSloSelected() {
        return defaults().isSloSelected();
    }

    public boolean isDefaultAgeSelected() {
        return defaults().isAgeSelected();
    }

    public boolean isDefaultAccuracySelected() {
        return defaults().isAccuracySelected();
    }

    public void setPreference(String key, Object value) {
        // String.valueOf turns any value into text, so a null value is stored as "null". Nothing
        // is kept until preferenceChanged saves.
        MonitorContextManager.get().setPreference(key, String.valueOf(value));
    }

    /**
     * Keeps the preferences of the user.
     */
    public void preferenceChanged() {
        MonitorContextManager.get().savePreference();
    }

    /**
     * The service is asked again on every call, so each default follows its current answer.
     * Failures use the same fallback as getDefaultMaxTopCountString.
     */
    private CriteriaDescriptor defaults() {
        try {
            return service().getDefaultCriteriaDescriptor();
        } catch (Exception e) {
            Trace.error(e);
            return new CriteriaDescriptor();
        }
    }

    private DiagnoseService service() {
        return (DiagnoseService) ServiceManager.getServiceManager().lookupService(DiagnoseService.class);
    }
}

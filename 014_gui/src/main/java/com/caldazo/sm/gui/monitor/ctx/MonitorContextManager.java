package com.caldazo.sm.gui.monitor.ctx;

import com.caldazo.gui.pref.CTUIPreferenceManager;
import com.caldazo.gui.pref.CTUISerializationTool;
import com.caldazo.prefs.service.spi.transfer.Preference;
import com.caldazo.sm.gui.cache.monitor.BusinessKey;
import com.caldazo.sm.gui.cache.monitor.SlaManager;
import com.caldazo.sm.gui.monitor.util.Trace;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The user preferences of the monitor, kept through the desktop's UI preference service (context
 * slamonitor): the preference values (subcontext preference), the SLAs in the monitor
 * (subcontext slas) and the layout of the main window (subcontext configuration).
 */
public final class MonitorContextManager {

    public static final String CONTEXT = "slamonitor";

    private static MonitorContextManager instance = new MonitorContextManager();

    private Properties preference = new Properties();

    private ArrayList<BusinessKey> slas = new ArrayList<BusinessKey>();

    private ArrayList configuration = new ArrayList();

    private MonitorContextManager() {
    }

    public static MonitorContextManager get() {
        return instance;
    }

    /**
     * Reads the preferences of the user; what was never saved stays empty.
     */
    public synchronized void loadPreference() {
        Object value = load("preference");
        // A missing or mistyped value falls back to empty, so after a load the getters do not
        // return null.
        preference = value instanceof Properties ? (Properties) value : new Properties();
        value = load("slas");
        // The element type is not checked; an element that is not a BusinessKey fails only when it
        // is read as one.
        slas = value instanceof ArrayList ? (ArrayList<BusinessKey>) value : new ArrayList<BusinessKey>();
        value = load("configuration");
        configuration = value instanceof ArrayList ? (ArrayList) value : new ArrayList();
        if (Trace.isDebug1On()) {
            Trace.debug1("Loaded monitor preferences: " + slas.size() + " SLAs, layout " + configuration);
        }
    }

    /**
     * Saves the preference values and the SLAs now in the monitor.
     */
    public synchronized void savePreference() {
        // The SLA list is taken from SlaManager at save time, not from what was loaded.
        slas = new ArrayList<BusinessKey>(SlaManager.getInstance().getBusinessKeys());
        save("preference", preference);
        // The layout is not saved here; saveConfiguration saves it.
        save("slas", slas);
    }

    /**
     * Saves the layout of the main window.
     */
    public synchronized void saveConfiguration(ArrayList config) {
        // The list is kept as given, not copied, so later changes by the caller show in
        // getConfiguration.
        configuration = config;
        save("configuration", config);
    }

    public synchronized ArrayList getConfiguration() {
        // Returned as is, not as a copy.
        return configuration;
    }

    /**
     * @return the SLAs that were in the monitor when it was last closed
     */
    public synchronized List<BusinessKey> getMonitoredSlas() {
        // A copy, so callers cannot change the list that savePreference replaces.
        return new ArrayList<BusinessKey>(slas);
    }

    public synchronized Preference getCurrentPreference() {
        return new Preference(preference);
    }

    public synchronized void setPreference(String key, String value) {
        preference.setProperty(key, value);
    }

    private Object load(String subcontext) {
        byte[] bytes = CTUIPreferenceManager.getManager().loadPreference(CONTEXT, subcontext);
        // No stored bytes means nothing was ever saved, and load then yields null.
        return bytes == null ? null : CTUISerializationTool.deserialize(bytes);
    }

    private void save(String subcontext, java.io.Serializable value) {
        CTUIPreferenceManager.getManager().savePreference(CONTEXT, subcontext, CTUISerializationTool.serialize(value));
    }
}

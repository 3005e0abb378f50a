package com.caldazo.sm.gui.cache.monitor;

import com.caldazo.gui.service.ServiceManager;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.kqims.service.kqimodel.ui.KQICacheService;

import java.util.Map;
import java.util.TreeMap;

/**
 * The KQI models the monitor knows, by name: a model not known yet is asked of the KQI model
 * cache of the desktop (KQICacheService) at its first use.
 */
public final class KQIModelManager {

    private static KQIModelManager instance = new KQIModelManager();

    /**
     * Sorted by name. Only models the cache found are kept, so a name the server lacks is asked
     * for again at every call.
     */
    private Map<String, CachedKQIModel> models = new TreeMap<String, CachedKQIModel>();

    private KQIModelManager() {
    }

    public static KQIModelManager getInstance() {
        return instance;
    }

    /**
     * @return the model of that name, or null when the KQI model server has none
     */
    public synchronized CachedKQIModel getKQIModel(String name) {
        // A TreeMap in natural order cannot look up a null key, so null is answered before the map
        // is used.
        if (name == null) {
            return null;
        }
        CachedKQIModel model = models.get(name);
        if (model == null) {
            // The lookup runs while this object's lock is held, so other callers of the manager
            // wait until the cache answers.
            KQICacheService cache = (KQICacheService) ServiceManager.getServiceManager().lookupService(
                    KQICacheService.class);
            model = cache.getCachedKQIModel(name);
            // A miss is not remembered; the map stays unchanged.
            if (model != null) {
                models.put(name, model);
            }
        }
        return model;
    }

    public synchronized void addKQIModel(CachedKQIModel model) {
        // Replaces any model of the same name. The name must not be null, since a TreeMap in
        // natural order refuses a null key.
        models.put(model.getModelName(), model);
    }

    public synchronized String getStats() {
        return "\nKQI models:" + models.size();
    }

    public synchronized String toStringDebug() {
        StringBuffer buffer = new StringBuffer(100);
        buffer.append("\n-------- KQI models ------------");
        for (CachedKQIModel model : models.values()) {
            buffer.append("\n");
            buffer.append(model.getModelName());
            buffer.append(" category:");
            buffer.append(model.getCategory());
            buffer.append(" aggregate:");
            buffer.append(model.isAggregate());
            buffer.append(" unit:");
            buffer.append(model.getUnitType());
        }
        buffer.append("\n");
        return buffer.toString();
    }
}

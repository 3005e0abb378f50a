package com.caldazo.gui.form.table;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.util.Hashtable;
import java.util.Map;

/**
	* Le cache contient tous les descripteurs de {@link CTTable} utilisés dans l'application.<br>
	* Les descripteurs sont indexés par le nom de contexte de la table.
	* <p>
	*  Voir {@link CTTableDescriptor}.
	* </p>
 */
public final class CTTableDescriptorCache {


    /**
     * Variable utilisée pour se construire.
     */
    private static CTTableDescriptorCache instance = new CTTableDescriptorCache();

    /**
     * Variable contenant les descripteurs de table.
     */
    private Map cache;

    /**
     * Variable utilisée pour les logs.
     */
    private CTLogger log;

    /**
     * Instance de <code>CTTableDescriptorCache</code>.
     */
    private CTTableDescriptorCache() {
        super();
        // A Hashtable is used because loader threads read it while the Swing thread writes to it.
        cache = new Hashtable();
        log = LoggingManager.getLogger(CTTableDescriptorCache.class);
    }

    /**
     * Retourne le Cache.
     *
     * @return	  le cache
     */
    public static CTTableDescriptorCache getInstance() {
        return instance;
    }

    /**
     * Retourne le descripteur associé à cette table.
     *
     * @param key 
     *
     * @return	  a descripteur
     */
    public CTTableDescriptor getDescriptor(String key) {
        CTTableDescriptor result = null;
        // A null key or a missing entry both give null, so callers fall back to remote storage.
        if (key != null && cache.containsKey(key)) {
            result = (CTTableDescriptor) cache.get(key);
            if (log.isDebug4On()) {
                log.debug4("returned local Table descriptor for:" + key);
                log.debug4("DESC:" + result);
            }
        } else {
            if (log.isDebug4On()) {
                log.debug4("No local table descriptor for:" + key);
            }
        }
        return result;
    }

    /**
     * Ajoute un nouvel élément au cache.
     *
     * @param key 
     * @param descriptor 
     */
    public void setDescriptor(String key, CTTableDescriptor descriptor) {
        // Null keys and descriptors are ignored instead of being passed on to Hashtable, which
        // rejects nulls.
        if (key != null && descriptor != null) {
            if (log.isDebug4On()) {
                log.debug4("set Table descriptor:" + key + " " + descriptor);
            }
            // Storing again under the same key replaces the earlier descriptor.
            cache.put(key, descriptor);
        }
    }
}

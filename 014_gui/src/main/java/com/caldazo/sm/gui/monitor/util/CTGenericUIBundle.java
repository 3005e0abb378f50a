package com.caldazo.sm.gui.monitor.util;

import com.caldazo.gui.util.CTUILocalResource;

/**
 * Base of the bundles of the monitor: the bundle resources/&lt;path&gt; of the class path.
 */
public class CTGenericUIBundle extends CTUILocalResource {

    /**
     * Takes the bundle path as given, with no prefix added here.
     */
    public CTGenericUIBundle(String path) {
        super(path);
    }
}

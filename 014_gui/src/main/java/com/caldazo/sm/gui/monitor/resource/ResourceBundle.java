package com.caldazo.sm.gui.monitor.resource;

import com.caldazo.sm.gui.monitor.util.CTGenericUIBundle;

/**
 * Texts of the resource view and of the resource details.
 */
public final class ResourceBundle extends CTGenericUIBundle {

    /**
     * Has the same simple name as java.util.ResourceBundle, so importers must pick this class.
     */
    private static ResourceBundle bundle = new ResourceBundle();

    private ResourceBundle() {
        super("gui/monitor/resource/Resource");
    }

    public static String getString(String key) {
        return bundle.loadString(key);
    }
}

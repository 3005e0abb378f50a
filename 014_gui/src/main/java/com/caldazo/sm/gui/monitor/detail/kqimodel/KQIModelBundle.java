/*
 * Gives the KQI model window's texts from the gui/monitor/detail/kqimodel/KQIModel bundle through
 * one instance, made when the class loads. The texts are available either as a CTUILocalResource
 * or key by key through getString.
 */
package com.caldazo.sm.gui.monitor.detail.kqimodel;

import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.gui.monitor.util.CTGenericUIBundle;

/**
 * Texts of the KQI model window.
 */
public final class KQIModelBundle extends CTGenericUIBundle {

    private static KQIModelBundle bundle = new KQIModelBundle();

    private KQIModelBundle() {
        super("gui/monitor/detail/kqimodel/KQIModel");
    }

    public static CTUILocalResource getUILocalResource() {
        return bundle;
    }

    public static String getString(String key) {
        return bundle.loadString(key);
    }
}

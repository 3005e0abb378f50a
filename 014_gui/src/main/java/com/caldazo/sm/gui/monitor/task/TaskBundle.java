/*
 * One shared instance, created with the class, answers every getString lookup through loadString.
 */
package com.caldazo.sm.gui.monitor.task;

import com.caldazo.sm.gui.monitor.util.CTGenericUIBundle;

/**
 * Texts of the monitor operations.
 */
public final class TaskBundle extends CTGenericUIBundle {

    private static TaskBundle bundle = new TaskBundle();

    private TaskBundle() {
        super("gui/monitor/task/Task");
    }

    public static String getString(String key) {
        return bundle.loadString(key);
    }
}

/*
 * Holds three switches read once from JVM system properties at class load; each is true only if
 * its property equals "true" ignoring case, and later property changes have no effect.
 */
package com.caldazo.slm.sla.eval.monitor;

public class AssessmentProperties {

    private static final boolean processNonEvaluated = Boolean.getBoolean("evaluate.nonscheduled");

    private static final boolean persistNonEvaluated = Boolean.getBoolean("persist.nonscheduled");

    private static final boolean alarmEverything = Boolean.getBoolean("alarm.everything");

    public static boolean getProcessNonEvaluated() {
        return processNonEvaluated;
    }

    public static boolean getPersistNonEvaluated() {
        return persistNonEvaluated;
    }

    public static boolean getAlarmEverything() {
        return alarmEverything;
    }
}

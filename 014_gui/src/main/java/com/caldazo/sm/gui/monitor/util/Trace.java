/*
 * Wraps one static logger: each debug level passes the message to the logger and also sends it as
 * text to the monitor console, whatever level the logger is set to; errors are logged by their
 * toString together with the throwable, and the toString goes to the console.
 */
package com.caldazo.sm.gui.monitor.util;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sm.gui.monitor.tests.MonitorConsole;

/**
 * Logging of the SLA monitor: one logger for the whole monitor. The debug traces also go to the
 * Traces tab of the monitor console when it is open.
 */
public final class Trace {

    private static final CTLogger logger = LoggingManager.getLogger(Trace.class);

    private Trace() {
    }

    public static CTLogger getLogger() {
        return logger;
    }

    public static boolean isDebug1On() {
        return logger.isDebug1On();
    }

    public static boolean isDebug2On() {
        return logger.isDebug2On();
    }

    public static boolean isDebug3On() {
        return logger.isDebug3On();
    }

    public static boolean isDebug4On() {
        return logger.isDebug4On();
    }

    public static void debug1(Object message) {
        logger.debug1(message);
        // String.valueOf turns a null message into "null" for the console.
        MonitorConsole.debug(String.valueOf(message));
    }

    public static void debug2(Object message) {
        logger.debug2(message);
        MonitorConsole.debug(String.valueOf(message));
    }

    public static void debug3(Object message) {
        logger.debug3(message);
        MonitorConsole.debug(String.valueOf(message));
    }

    public static void debug4(Object message) {
        logger.debug4(message);
        MonitorConsole.debug(String.valueOf(message));
    }

    public static void error(Throwable error) {
        // toString is called on the error, so it must not be null.
        logger.error(error.toString(), error);
        MonitorConsole.debug(error.toString());
    }
}

package com.caldazo.sm.gui.cache.monitor.event;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.caldazo.sm.gui.monitor.util.Trace;

/**
 * Runs the monitor events one after the other, in the order they are dispatched, on a thread of
 * its own. With debug on, each event traces itself first.
 */
public final class MonitorEventManager {

    private static MonitorEventManager instance = new MonitorEventManager();

    private static boolean debug = false;

    /**
     * A single thread keeps events in dispatch order. It is a daemon thread, so it does not keep
     * the JVM alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "Monitor events");
            thread.setDaemon(true);
            return thread;
        }
    });

    private MonitorEventManager() {
    }

    public static MonitorEventManager getInstance() {
        return instance;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public void execute(final MonitorEvent event) {
        executor.execute(new Runnable() {
            public void run() {
                try {
                    // The flag is read when the event runs, not when it is dispatched.
                    if (debug) {
                        event.debug();
                    }
                    event.run();
                } catch (Throwable e) {
                    Trace.error(e);
                }
            }
        });
    }
}

/*
 * Drives a periodic refresh of the SLA manager and a list of registered listeners from one Swing
 * timer that fires every 7 seconds on the event dispatch thread. A tick does work only if
 * setUpdated has been called since the last refresh. The shared updated flag is tested and cleared
 * under the instance lock, so a concurrent setUpdated is either consumed by this tick or left for
 * the next. register, unregister and fireRefreshEvent run their work on the event dispatch thread,
 * blocking a background caller until it finishes, so their list changes and refreshes are
 * serialized with timer ticks.
 */
package com.caldazo.sm.gui.monitor.refresh;

import com.caldazo.sm.gui.cache.monitor.SlaManager;
import com.caldazo.sm.gui.monitor.util.Trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Periodically refreshes the registered listeners and the SLA manager.
 */
public final class RefreshManager implements ActionListener {

    /**
     * Created eagerly when the class is loaded, so its timer starts as soon as the class is first
     * used.
     */
    private static RefreshManager instance = new RefreshManager();
    private ArrayList<RefreshListener> listeners =
        new ArrayList<RefreshListener>(20);
    private Timer timer = null;

    /**
     * Set by setUpdated from any thread and cleared by refresh; both writes happen under the
     * instance lock.
     */
    private boolean updated;

    /**
     * Constructor.
     */
    public RefreshManager() {
        // javax.swing.Timer fires actionPerformed on the event dispatch thread, so ticks run in
        // turn with the register and unregister work.
        timer = new Timer(7000, this);
        timer.start();
    }

    /**
     * Performs the refresh action on each timer tick.
     * 
     * @param event
     *            the action event
     */
    public void actionPerformed(ActionEvent event) {
        refresh(false);
    }

    /**
     * @return Refresh Manager instance.
     */
    public static RefreshManager getInstance() {
        if (instance == null) {
            if (Trace.isDebug1On())
                Trace.debug1("Creating refresh manager.");
            instance = new RefreshManager();
        }
        return instance;
    }

    public void setUpdated() {
        synchronized (this) {
            this.updated = true;
        }
    }

    /**
     * Refreshes all listeners, unless not forced and nothing was updated.
     */
    private void refresh(boolean force) {
        if (Trace.isDebug4On()) Trace.debug4("RefreshManager.refresh: force="
            + force + " updated=" + updated);

        synchronized (this) {
            if (!force) {
                // Nothing changed: return with the flag still false, so an idle tick costs only
                // this check.
                if (updated == false) return;
                updated = false;
            }
            else
                updated = false;
        }

        // The SLAs that changed are validated first, so the listeners show their new cells.
        SlaManager.getInstance().refresh();
        /* Refresh all the listeners */
        for (RefreshListener listener : listeners) {
            // Listeners must not register or unregister during their refresh callback, since
            // modifying the list while this for-each iterates throws
            // ConcurrentModificationException.
            listener.refresh();
        }

    }

    /**
     * Cleans up the RefreshManager.
     */
    public void cleanup() {
        if (Trace.isDebug1On()) Trace.debug1("Cleaning up the refreshManager.");
        // Stopping the timer halts ticks until the next register call restarts it.
        timer.stop();
        listeners.clear();
    }

    /**
     * Registers a listener to be refreshed.
     * 
     * 
     * @param listener
     */
    public void register(final RefreshListener listener) {
        if (SwingUtilities.isEventDispatchThread()) {
            // Restarts the timer if cleanup stopped it, even when the listener is null.
            if (!timer.isRunning()) timer.start();
            if (listener != null) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                    // A newly added listener is refreshed at once so it shows current data without
                    // waiting for a tick; a duplicate is ignored and gets no extra refresh.
                    listener.refresh();
                }
            }
        }
        else {
            try {
                // Re-enters register on the event dispatch thread and blocks until it finishes;
                // interruption or an exception from run is logged, not rethrown, so the caller
                // cannot tell whether the listener was added.
                SwingUtilities.invokeAndWait(new Runnable() {

                    @Override
                    public void run() {
                        register(listener);
                    }
                });
            }
            catch (InterruptedException e) {
                Trace.error(e);
            }
            catch (InvocationTargetException e) {
                Trace.error(e);
            }
        }
    }

    /**
     * Unregisters the specified listener.
     * 
     * 
     * @param listener
     */
    public void unregister(final RefreshListener listener) {
        if (SwingUtilities.isEventDispatchThread()) {
            if (listeners.contains(listener)) {
                if (Trace.isDebug2On())
                    Trace.debug2("unregistering refresh listener:" + listener);
                listeners.remove(listener);
            }
        }
        else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {

                    @Override
                    public void run() {
                        unregister(listener);
                    }
                });
            }
            catch (InterruptedException e) {
                Trace.error(e);
            }
            catch (InvocationTargetException e) {
                Trace.error(e);
            }
        }
    }

    /**
     * Fires a refresh event.
     */
    public static void fireRefreshEvent() {
        if (SwingUtilities.isEventDispatchThread()) {
            // A non-forced refresh, so it still does nothing unless setUpdated was called first.
            if (instance != null) instance.refresh(false);
        }
        else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {

                    @Override
                    public void run() {
                        fireRefreshEvent();
                    }
                });
            }
            catch (InterruptedException e) {
                Trace.error(e);
            }
            catch (InvocationTargetException e) {
                Trace.error(e);
            }
        }
    }

}

package com.caldazo.gui.property.sheet.event;

import com.caldazo.gui.property.sheet.CTPropertySheet;
import com.caldazo.log.manager.LoggingManager;

import java.util.ArrayList;

/**
 * This class tracks and notifies property sheet listeners.
 *
 */
public class CTPropertySheetSupport {
    /** The <code>ok</code> event identifier. */
    public static final int OK_EVENT = 0;

    /** The <code>cancel</code> event identifier. */
    public static final int CANCEL_EVENT = 1;

    /** The <code>apply</code> event identifier. */
    public static final int APPLY_EVENT = 2;

    /** The list of listeners. */
    protected ArrayList listeners = null;

    /**
     * Build a property sheet support object.
     */
    public CTPropertySheetSupport() {
        // Listeners are kept in registration order and notified in that order; the same listener
        // added twice is notified twice.
        listeners = new ArrayList();
    }

    /**
     * Add a property sheet listener.
     *
     * @param listener the listener to add.
     */
    public void addPropertySheetListener(CTPropertySheetListener listener) {
        // Null is refused at registration, so the firing loop never has to test for a null
        // listener.
        if (listener == null) {
            throw new IllegalArgumentException(LoggingManager.getLogger(this.getClass()).error(13));
        }

        // Registration locks the list because firing may run on another thread and copies the list
        // under the same lock.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Remove a property sheet listener.
     *
     * @param listener the listener to remove.
     */
    public void removePropertySheetListener(CTPropertySheetListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Fire a property sheet event.
     *
     * @param eventType the type of event to fire.
     * @param source the source of this event (property sheet).
     */
    public void firePropertySheetEvent(int eventType, CTPropertySheet source) {
        CTPropertySheetEvent event = new CTPropertySheetEvent(source);
        this.firePropertySheetEvent(eventType, event);
    }

    /**
     * Fire a property sheet event.
     *
     * @param eventType the type of event to fire.
     * @param event the event to forward to all listeners.
     */
    public void firePropertySheetEvent(int eventType, CTPropertySheetEvent event) {
        // Listeners receive this same event object, so it must exist before any of them is called.
        if (event == null) {
            throw new IllegalArgumentException(LoggingManager.getLogger(this.getClass()).error(14));
        }

        ArrayList localList = null;

        // Create a copy of the listeners list
        synchronized (listeners) {
            // Firing works on a snapshot, so a listener may add or remove listeners, even itself,
            // without disturbing this loop. Changes apply from the next event.
            localList = (ArrayList) listeners.clone();
        }

        int count = localList.size();
        CTPropertySheetListener listener = null;

        for (int index = 0; index < count; index++) {
            listener = (CTPropertySheetListener) localList.get(index);

            // A failing listener is logged and skipped, so the remaining listeners are still
            // notified.
            try {
                // An event type other than the three constants is silently dropped for every
                // listener.
                switch (eventType) {
                case OK_EVENT:
                    listener.propertySheetOK(event);
                    break;

                case CANCEL_EVENT:
                    listener.propertySheetCancel(event);
                    break;

                case APPLY_EVENT:
                    listener.propertySheetApply(event);
                    break;

                default:
                    // Ignore unknown events
                    break;
                }
            } catch (Exception exception) {
                // Ignore listener error on firing events
                LoggingManager.getLogger(this.getClass()).error(exception);
            }
        }
    }
}

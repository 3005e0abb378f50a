package com.caldazo.gui.application.explorer.tree.spi;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.application.spi.CTApplicationService;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Base for node services that fan node create, delete and modify events out to registered
 * listeners. Listeners are always called on the event dispatch thread.
 */
public abstract class CTAbstractNodeService implements CTApplicationService {
    private List listeners = new ArrayList();

	/**
	 * registers a <i>node listener</i>.<br>
	 * Does nothing if listener is already registered.
	 * 
	 * @param listener
	 *            the listener to be registered.
	 */
    public void registerNodeListener(CTNodeListener listener) {
        // Null and duplicate registrations are ignored, so each listener is called at most once
        // per event.
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

	/**
	 * unregisters a <i>node listener</i>.
	 * 
	 * @param listener
	 *            the listener to be unregistered.
	 */
    public void unregisterNodeListener(CTNodeListener listener) {
        if (listener != null)
            listeners.remove(listener);
    }

	/**
	 * notifies all the registered <i>node listeners</i> about <br>
	 * a new node creation.<br>
	 * notification is made in <i>event dispatching thread</i> in a synchronized
	 * way.
	 * 
	 * @param context
	 *            <i>node creation context</i>.
	 */
    public void notifyNodeCreated(final CTNodeCreateContext context) {
        // On the event dispatch thread, listeners are called directly, in registration order.
        if (SwingUtilities.isEventDispatchThread()) {
            Iterator iterator = listeners.iterator();

            // The list is iterated live, so a listener that registers or unregisters during a
            // callback can cause a ConcurrentModificationException.
            while (iterator.hasNext())
                ((CTNodeListener) iterator.next()).notifyNodeCreated(this,
						context);
		} else {
			try {
                // Off the event dispatch thread, the caller blocks until delivery finishes.
                // Calling this from a thread the event dispatch thread is waiting on will
                // deadlock.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        notifyNodeCreated(context);
                    }
                });
			} catch (InvocationTargetException exception) {
				// A listener exception reaches here wrapped and is only logged. The caller is not
				// told that delivery failed.
				CTToolkit.getLogger().error(exception);
			} catch (InterruptedException exception) {
				// If the wait is interrupted, the failure is logged and the call returns.
				// Listeners may still be notified later.
				CTToolkit.getLogger().error(exception);
			}
		}
	}

	/**
	 * notifies all the registered <i>node listeners</i> about <br>
	 * a new node deletion.<br>
	 * notification is made in <i>event dispatching thread</i> in a synchronized
	 * way.
	 * 
	 * @param context
	 *            <i>node deletion context</i>.
	 */
    public void notifyNodeDeleted(final CTNodeDeleteContext context) {
        if (SwingUtilities.isEventDispatchThread()) {
            Iterator iterator = listeners.iterator();

            while (iterator.hasNext())
                ((CTNodeListener) iterator.next()).notifyNodeDeleted(this,
						context);
		} else {
			try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        notifyNodeDeleted(context);
                    }
                });
			} catch (InvocationTargetException exception) {
				CTToolkit.getLogger().error(exception);
			} catch (InterruptedException exception) {
				CTToolkit.getLogger().error(exception);
			}
		}
	}

	/**
	 * notifies all the registered <i>node listeners</i> about <br>
	 * a node modification.<br>
	 * notification is made in <i>event dispatching thread</i> in a synchronized
	 * way.
	 * 
	 * @param context
	 *            <i>node modification context</i>.
	 */
    public void notifyNodeModified(final CTNodeModifyContext context) {
        if (SwingUtilities.isEventDispatchThread()) {
            Iterator iterator = listeners.iterator();

            // The listener method is named notifyNodeMofified, and that spelling must be kept for
            // overrides to match.
            while (iterator.hasNext())
                ((CTNodeListener) iterator.next()).notifyNodeMofified(this,
						context);
		} else {
			try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        notifyNodeModified(context);
                    }
                });
			} catch (InvocationTargetException exception) {
				CTToolkit.getLogger().error(exception);
			} catch (InterruptedException exception) {
				CTToolkit.getLogger().error(exception);
			}
		}
	}

	/**
	 * returns the expected services timeout.
	 */
    public long getTimeOut() {
        // A timeout of 0 is returned unless a subclass overrides it.
        return 0;
    }
}

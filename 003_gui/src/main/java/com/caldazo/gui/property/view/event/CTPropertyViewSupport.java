package com.caldazo.gui.property.view.event;

import com.caldazo.gui.property.CTProperty;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.util.Dependency;

import java.util.ArrayList;

/**
 * This class allows developers to register and notify property view listener on events thrown by a property
 * model.
 * 
 */
public class CTPropertyViewSupport {
   /** The list of listeners. */
   protected Dependency listeners = null;

   /**
    * Build property view support.
    */
   public CTPropertyViewSupport() {
      // Listeners are grouped by application identifier, so one event only reaches the listeners
      // of its own application.
      listeners = new Dependency();
   }

   /**
    * Registers a new listener for a given application.
    * 
    * @param application the application identifier for which the listener receives changes (cannot be
    *           none or <code>null</code>).
    * @param listener the listener to register (cannot be <code>null</code>).
    * @exception java.lang.IllegalArgumentException is thrown if application is none or <code>null</code>, or if
    *           listener is <code>null</code>.
    */
   public void addPropertyViewListener(String application, CTPropertyViewListener listener) {
      // The identifier is validated here because it becomes the grouping key for the listener.
      if ((application == null) || (application.length() == 0)) {
         throw new IllegalArgumentException(LoggingManager.getLogger(this.getClass()).error(6));
      }

      if (listener == null) {
         throw new IllegalArgumentException(LoggingManager.getLogger(this.getClass()).error(7));
      }

      // Add listener to the list
      synchronized (listeners) {
         listeners.add(application, listener);
      }
   }

   /**
    * Removes registration for the given listener of the specified application.
    * 
    * @param application the application identifier where the listener has been registered.
    * @param listener the listener whose registration is to be removed.
    */
   public void removePropertyViewListener(String application, CTPropertyViewListener listener) {
      // This uses the same lock as firing, so removal never races with the snapshot taken there.
      synchronized (listeners) {
         listeners.remove(application, listener);
      }
   }

   /**
    * Removes all registration for the specified application. Does nothing if there are no such listeners.
    * 
    * @param application the application identifier where the listener has been registered.
    */
   public void removeAllPropertyViewListeners(String application) {
      synchronized (listeners) {
         // Does nothing when no listener is registered for this application.
         listeners.remove(application);
      }
   }

   /**
    * Fire a property view change event for a given set of properties on an application.
    * 
    * @param application the application identifier for which properties have changed.
    * @param properties the set of properties that has changed.
    */
   public void firePropertyViewChangeEvent(String application, CTProperty[] properties) {
      // A null property array throws inside the event constructor before any listener is reached.
      CTPropertyViewEvent event = new CTPropertyViewEvent(application, properties);
      this.firePropertyViewChangeEvent(event);
   }

   /**
    * Fire a property view change event.
    * 
    * @param event the event to be forwarded to all listeners.
    */
   @SuppressWarnings("unchecked")
   public void firePropertyViewChangeEvent(CTPropertyViewEvent event) {
      // A null event is refused before its source is read below.
      if (event == null) {
         throw new IllegalArgumentException(LoggingManager.getLogger(this.getClass()).error(8));
      }

      // Retrieve application identifier for this event
      String app = (String) event.getSource();

      ArrayList localList = null;

      // Create a copy of the listeners list
      synchronized (listeners) {
         // No listener for the application means nothing is fired, and no list is copied.
         if (!listeners.hasDependants(app)) {
            return;
         }
         // The copy is taken under the lock, so listeners may register or unregister during
         // delivery. Such changes take effect from the next event.
         localList = (ArrayList) ((ArrayList) listeners.getDependants(app)).clone();
      }

      int count = localList.size();
      CTPropertyViewListener listener = null;

      // A failing listener is logged and skipped, so it does not stop delivery to the others.
      for (int index = 0; index < count; index++) {
         listener = (CTPropertyViewListener) localList.get(index);

         // Publish event to listener
         try {
            listener.propertyViewChange(event);
         } catch (Exception exception) {
            // Ignore listener error on firing events
            LoggingManager.getLogger(this.getClass()).error(exception);
         }
      }
   }
}

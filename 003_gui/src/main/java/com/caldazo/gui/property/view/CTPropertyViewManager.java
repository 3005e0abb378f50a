package com.caldazo.gui.property.view;

import com.caldazo.gui.property.view.event.CTPropertyViewSupport;
import com.caldazo.log.manager.LoggingManager;

import java.util.HashMap;
import java.util.Map;

/**
 * This singleton class manages property view components.
 * 
 */
public class CTPropertyViewManager extends CTPropertyViewSupport {
   /** The singleton object. */
   private static CTPropertyViewManager manager = new CTPropertyViewManager();

   /** The list of property view. */
   private Map views = null;

   /**
    * Build an empty property view manager.
    */
   private CTPropertyViewManager() {
      views = new HashMap();
   }

   /**
    * Retrieve the unique instance of this object.
    * 
    * @return the singleton object.
    */
   public static CTPropertyViewManager getPropertyViewManager() {
      // The instance is created when the class loads, so every caller shares the same map and
      // listener registry.
      return manager;
   }

   /**
    * Create and register a new property view.
    * 
    * @param application the application identifier that the property view works on.
    * @return the newly created and registered property view.
    */
   public CTPropertyPanel makePropertyView(String application) {
      // Create property view
      CTPropertyPanel propertyPanel = new CTPropertyPanel(application);

      // Register it
      this.addPropertyView(propertyPanel);

      return propertyPanel;
   }

   /**
    * Adds a new property view and register it to handle events.
    * 
    * @param propertyView the property view to add and to register.
    */
   public synchronized void addPropertyView(CTPropertyView propertyView) {
      // Null is refused before getApplication is called on it below.
      if (propertyView == null) {
         throw new IllegalArgumentException(LoggingManager.getLogger(this.getClass()).error(10));
      }

      // Verify if there is no property view for this application
      if (views.containsKey(propertyView.getApplication())) {
         // Log warning (don't register two views for a same application)
         Object[] objects = { propertyView.getApplication() };
         // Only one view per application is kept. A second view for the same identifier is logged
         // and dropped, and the first view stays registered.
         LoggingManager.getLogger(this.getClass()).warn(11, objects);
         return;
      }

      // Add the property view
      views.put(propertyView.getApplication(), propertyView);

      // Register it to listen to the application events
      super.addPropertyViewListener(propertyView.getApplication(), propertyView);
   }

   /**
    * Remove a property view.
    * 
    * @param app the application identifier to identify the property view to be removed.
    */
   public synchronized void removePropertyView(String app) {
      // Also drops every listener registered for the application, including any that were not
      // added as views.
      views.remove(app);

      // Remove all listener for this application
      super.removeAllPropertyViewListeners(app);
   }
}

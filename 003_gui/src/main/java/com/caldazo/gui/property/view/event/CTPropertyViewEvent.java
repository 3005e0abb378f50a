package com.caldazo.gui.property.view.event;

import com.caldazo.gui.property.CTProperty;
import com.caldazo.log.manager.LoggingManager;

import java.util.EventObject;

/**
 * This class is a property view event that contains a set a properties.
 * 
 */
public class CTPropertyViewEvent extends EventObject {
   /** The list of properties for this event. */
   protected CTProperty[] properties = null;

   /**
    * Build an empty property view event for a given application.
    * 
    * @param application the application that has changed in this event.
    */
   public CTPropertyViewEvent(String application) {
      // Initialize
      super(application);

      // Verify parameter
      if ((application == null) || (application.length() == 0)) {
         // This check runs after super, which already throws on a null source, so it adds the
         // empty-string case.
         throw new IllegalArgumentException(LoggingManager.getLogger(this.getClass()).error(4));
      }

      // Set the default properties : some empty properties
      properties = new CTProperty[0];
   }

   /**
    * Build a property view event for a collection of properties.
    * 
    * @param application the application identifier for this event.
    * @param properties a set of properties for this application (cannot be <code>null</code>).
    */
   public CTPropertyViewEvent(String application, CTProperty[] properties) {
      // Initialize
      super(application);

      // Set the properties
      this.setProperties(properties);
   }

   /**
    * This method returns the list of properties for this event.
    * 
    * @return a set of properties for this event.
    */
   public CTProperty[] getProperties() {
      // This is the array passed in, not a copy, so changes made by one listener are visible to
      // the next one.
      return properties;
   }

   /**
    * This method changes the list of properties for this event.
    * 
    * @param properties the new properties to use.
    * @exception java.lang.IllegalArgumentException is thrown if the given properties object is <code>null</code>.
    */
   public void setProperties(CTProperty[] properties) {
      // Null is refused so that listeners can always read the array. An empty array is allowed and
      // means no properties.
      if (properties == null) {
         throw new IllegalArgumentException(LoggingManager.getLogger(this.getClass()).error(5));
      }
      this.properties = properties;
   }
}

package com.caldazo.gui.property.view;

import com.caldazo.gui.property.CTProperty;
import com.caldazo.gui.property.view.event.CTPropertyViewEvent;
import com.caldazo.log.manager.LoggingManager;
import com.l2fprod.common.propertysheet.PropertySheet;
import com.l2fprod.common.propertysheet.PropertySheetPanel;

/**
 * This class is a {@link com.caldazo.gui.property.view.CTPropertyView property view} based on a {@link
 * com.l2fprod.common.propertysheet.PropertySheetPanel l2fprod property sheet panel}.
 * 
 */
public class CTPropertyPanel extends PropertySheetPanel implements CTPropertyView {
   /** The property view identifier. */
   protected String application = null;

   /**
    * Build an empty property view to edit a given application properties.
    * 
    * @param application the application identifier that this view works on.
    */
   public CTPropertyPanel(String application) {
      // Set double buffering (for speed)
      super.setDoubleBuffered(true);

      // Change the view mode by default (by categories)
      super.setMode(PropertySheet.VIEW_AS_CATEGORIES);

      // Display toolbar by default
      super.setToolBarVisible(true);

      // Save the application identifier
      this.setApplication(application);
   }

   /**
    * This method returns the property view unique identifier.
    * 
    * @return the property view identifier.
    */
   public String getApplication() {
      // Never null or empty once the constructor has returned, because setApplication rejects
      // both.
      return application;
   }

   /**
    * Sets the property view unique identifier.
    * 
    * @param application the property view identifier (cannot be none or <code>null</code>).
    * @exception java.lang.IllegalArgumentException if the given identifier is none or <code>null</code>.
    */
   protected void setApplication(String application) {
      // The identifier is the key under which the view manager registers this view, so an empty
      // value is refused.
      if ((application == null) || (application.length() == 0)) {
         throw new IllegalArgumentException(LoggingManager.getLogger(this.getClass()).error(9));
      }
      this.application = application;
   }

   /**
    * This methods receives property view events and updates property view.
    * 
    * @param event the event to process.
    */
   public void propertyViewChange(CTPropertyViewEvent event) {
      // A null event or a null property array leaves the current properties on display unchanged.
      if (event == null) {
         return;
      }

      // Extract properties from the event
      CTProperty[] properties = event.getProperties();
      if (properties == null) {
         return;
      }
      // The whole displayed set is replaced by the event's properties. An empty array clears the
      // panel.
      super.setProperties(properties);
   }
}

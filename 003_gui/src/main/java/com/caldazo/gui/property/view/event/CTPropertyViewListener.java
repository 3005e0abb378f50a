package com.caldazo.gui.property.view.event;

import java.util.EventListener;

/**
 * This interface must be implemented by every properties view component.
 * 
 */
public interface CTPropertyViewListener extends EventListener {
   /**
    * This method is called whenever a property has changed.
    * 
    * @param event the event to process.
    */
   void propertyViewChange(CTPropertyViewEvent event);
}

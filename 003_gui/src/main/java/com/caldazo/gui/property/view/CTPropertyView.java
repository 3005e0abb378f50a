package com.caldazo.gui.property.view;

import com.caldazo.gui.property.view.event.CTPropertyViewListener;

/**
 * This interface allows developer to implement component that shows a set of properties associated with an
 * application.
 * 
 */
public interface CTPropertyView extends CTPropertyViewListener {
   /**
    * This method must be implemented to return the property view unique identifier.
    * 
    * @return the property view identifier.
    */
   String getApplication();
}

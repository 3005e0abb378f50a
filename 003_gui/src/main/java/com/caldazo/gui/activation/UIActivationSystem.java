/*
 * Instantiates the given class with its no-argument constructor, requires the instance to be an
 * ActivatableUI, and returns the component its activate method builds from the data.
 */
package com.caldazo.gui.activation;

import java.awt.Component;

public class UIActivationSystem implements UIActivator {

  public Component activate(Class activatable, UIActivationData data) {
    if ( activatable == null)
      throw new IllegalArgumentException(); 
    
    Object instance = null;
    try {
      instance = activatable.newInstance();
    } catch (Exception exception ) {
      //FIXME : provide a corresponding error
      throw new Error(exception); 
    }
    
    // Checked only after construction, so a class of the wrong type is still instantiated once.
    if ( ! (instance instanceof ActivatableUI) ) {
      //FIXME  : provider the corresponding error message
      throw new IllegalArgumentException();
    }
    ActivatableUI component = (ActivatableUI)instance;
        
    return component.activate(data);
  }

}

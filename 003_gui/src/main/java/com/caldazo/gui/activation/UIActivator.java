package com.caldazo.gui.activation;

import java.awt.Component;

/**
 * Turns a class into an activated component.
 */
public interface UIActivator {
  /**
   * Make an activatableclass to be activated.
   * @param activatable : The class that must be instantiated and activated on return the component represented by this instance
   * @param data : containaing the data to initialized the component
   * @return The activated component
   */
  public Component activate(Class activatable, UIActivationData data);


}

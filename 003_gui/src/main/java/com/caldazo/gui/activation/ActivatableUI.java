package com.caldazo.gui.activation;

import java.awt.Component;

/**
 * Implemented by classes that UIActivationSystem instantiates reflectively, so implementations
 * need an accessible no-argument constructor.
 */
public interface ActivatableUI {
  /**
   * This method is invoked by the UIActivator when he is asked to activate a
   * component.
   */
  public Component activate(UIActivationData data);

}

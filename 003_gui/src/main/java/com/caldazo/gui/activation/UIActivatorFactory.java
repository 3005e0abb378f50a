/*
 * Hands out one shared UIActivationSystem, created when the class loads, to every caller.
 */
package com.caldazo.gui.activation;

public class UIActivatorFactory {
  private static UIActivationSystem activator = new UIActivationSystem();
  
  public static UIActivator makeUIActivator() {
    return activator;
  }

}

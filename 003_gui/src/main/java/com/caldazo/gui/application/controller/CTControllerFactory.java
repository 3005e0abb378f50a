/*
 * Builds a controller from a class name with its no-argument constructor, through one shared
 * factory. Any failure is logged and yields null, and a class that is not a CTController throws
 * ClassCastException.
 */
package com.caldazo.gui.application.controller;

import com.caldazo.gui.CTToolkit;

public final class CTControllerFactory {
  private static CTControllerFactory instance = new CTControllerFactory();

  private CTControllerFactory() {
    super();
  }
  
  public static CTControllerFactory getInstance() {
    return instance;
  }

  public CTController buildController(String className) {
    Object instance = null;
    try {
      Class ctrl = Class.forName(className);
      instance = ctrl.newInstance();
    } catch (Exception exception) {
      CTToolkit.getLogger().error(exception);
    }
    return (CTController) instance;
  }
}

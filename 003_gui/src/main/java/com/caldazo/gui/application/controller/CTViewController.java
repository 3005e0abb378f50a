/*
 * Controller that also holds a view context, set and read by callers.
 */
package com.caldazo.gui.application.controller;

public interface CTViewController extends CTController {

  public void setViewContext(Object context);

  public Object getViewContext();
}

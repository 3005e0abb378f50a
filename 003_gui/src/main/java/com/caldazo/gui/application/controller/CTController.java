/*
 * Contract shared by all controllers in a parent/child chain: each exposes its view and local
 * context, resolves an application id, and answers toolbar and menu queries for a list of
 * contexts, as CTAbstractController does by merging its child's results.
 */
package com.caldazo.gui.application.controller;

import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

public interface CTController {

  public JComponent getView();

  public String getContext();

  public CTController getParentController();

  public CTController getChildController();

  public void setParentController(CTController ctrl);

  public void setChildController(CTController ctrl);

  public Class[] getServiceActions();

  public void cleanup();

  public String getApplicationId();

  public List getContextualToolbars(List contextlist);

  public Set getAllToolbars();

  public List getContextualMenus(List contextlist);

  public List getControllerMenus();

}

/*
 * An action that switches a container controller's current view. loadResources stores the
 * controller class name read from prefix + ".view.controller" under CONTROLLER_CLASS, and
 * setContainerController stores the container under PARENT_CONTROLLER. actionPerformed then passes
 * that name to the container's setViewController.
 */
package com.caldazo.gui.application.action;

import com.caldazo.gui.action.SystemAction;
import com.caldazo.gui.application.controller.CTContainerController;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;

import java.awt.event.ActionEvent;

public class CTViewAction extends SystemAction {

  /********************************************************************************
   * constantes
   ********************************************************************************/
  private static final String CONTROLLER_PREFIX = ".view.controller";

  /**
   * Read by CTContainerController to find or build the child controller for this view; holds null
   * when the resource has no entry.
   */
  public static final String CONTROLLER_CLASS = "CONTROLLER_CLASS";

  protected static final String PARENT_CONTROLLER = "PARENT_CONTROLLER";

  /********************************************************************************
   * constructeur
   ********************************************************************************/
  public CTViewAction(String resource, String prefix) {
    super(resource, prefix);
    setEnabled(true);
  }

  /********************************************************************************
   * accesseurs
   ********************************************************************************/
  public void setContainerController(CTContainerController controller) {
    super.putValue(PARENT_CONTROLLER, controller);
  }

  public void actionPerformed(ActionEvent event) {
    CTContainerController ct = (CTContainerController) getValue(PARENT_CONTROLLER);
    // Without a container set, the action does nothing.
    if (ct != null)
      ct.setViewController((String) getValue(CONTROLLER_CLASS));
  }

  public void loadResources(String resource, String prefix) {
    super.loadResources(resource, prefix);
    CTUILocalResource local = CTResourceHelper.loadLocalResource(resource);
    // A missing resource leaves CONTROLLER_CLASS unset, after the superclass has loaded its own
    // resources.
    if (local == null)
      return;
    String tmp = local.loadString(prefix + CONTROLLER_PREFIX);
    super.putValue(CONTROLLER_CLASS, tmp);
  }
 
}

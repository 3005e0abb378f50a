/*
 * Base controller that sits in a parent/child chain, owns a view and a context name, and turns its
 * service action classes into toolbars and menus. Its context is the simple class name;
 * getFullContext joins the contexts of all ancestors, and the root's context serves as the
 * application id. When a parent is set, the service actions are built, each keyed by its full
 * context, with a toolbar and a menu registered for it. The toolbar and menu getters merge this
 * controller's entries with those of the current child, recursively down the chain.
 */
package com.caldazo.gui.application.controller;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.action.ServiceAction;
import com.caldazo.gui.application.action.CTFMKActionManager;
import com.caldazo.gui.application.action.CTFMKContextChangeManager;
import com.caldazo.gui.context.UIContextChangeSupport;
import com.caldazo.gui.context.UIContextualNode;
import com.caldazo.gui.control.menu.GenericMenu;
import com.caldazo.gui.control.menu.MenuActionPresenter;
import com.caldazo.gui.control.toolbar.GenericToolbar;
import com.caldazo.gui.control.toolbar.ToolbarActionPresenter;
import com.caldazo.log.spi.CTLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

public abstract class CTAbstractController implements CTController {

  private final static String MENU_CONTEXT = "Menu";

  /**
   * Toolbars built for this controller's service actions; subclasses may add those of their
   * children.
   */
  protected Set contextualToolbars = new HashSet();

  /**
   * Filtered by getContextualMenus; entries that are not GenericMenu pass any context filter.
   */
  protected List contextualMenus = new ArrayList();

  protected List controllerMenus = new ArrayList();

  private CTController parentController = null;

  private CTController childController = null;

  protected JComponent view = null;

  private String context = null;

  /**
   * Service actions keyed by full action context; filled by initializeControllerServiceActions.
   */
  protected Map actions = new HashMap();

  protected CTLogger log = CTToolkit.getLogger();

  public CTAbstractController() {

    String name = getClass().getName();

    // For example, class com.app.MainController gives the context "MainController".
    String c = CTContextHelper.getLocalContext(name);

    context = c;
  }

  private String getMenuContext(String context) {
    return CTContextHelper.getFullContext(context, MENU_CONTEXT);
  }

  /**
   * Method getAllToolbars.
   * 
   * @return Set
   */
  public Set getAllToolbars() {
    Set result = new HashSet();
    result.addAll(contextualToolbars);    
    if (childController != null)
      result.addAll(childController.getAllToolbars());
    return result;
  }

  public List getContextualToolbars(List ctxlist) {
    List result = new ArrayList();
    Iterator iterator = contextualToolbars.iterator();
    while (iterator.hasNext()) {
      GenericToolbar tb = (GenericToolbar) iterator.next();
      String tmpcontext = tb.getContext();
      // A toolbar is kept when its context is one of the requested contexts; the child's matches
      // are appended without a duplicate check.
      if (ctxlist.contains(tmpcontext) && 
          ! result.contains(tb)) {
        result.add(tb);
      }
    }
    if (childController != null)
      result.addAll(childController.getContextualToolbars(ctxlist));
    return result;
  }

  protected void setContext(String context) {
    this.context = context;
  }

  public List getContextualMenus(List contextlist) {
    List result = new ArrayList();
    for (int i = 0; i < contextualMenus.size(); i++) {
      if (contextualMenus.get(i) instanceof GenericMenu) {
        GenericMenu tb = (GenericMenu) contextualMenus.get(i);
        // Menus are built with a context ending in ".Menu" (see getMenuContext), so dropping the
        // last component compares against the action context, as long as the menu keeps the
        // context it was built with.
        String context = CTContextHelper.getParentContext(tb.getContext());
        if (contextlist.contains(context))
          result.add(tb);
      } else
        result.add(contextualMenus.get(i));
    }
    if (childController != null) {
      result.addAll(childController.getContextualMenus(contextlist));
    }

    return result;
  }

  public List getControllerMenus() {
    List result = new ArrayList();
    result.addAll(controllerMenus);
    if (childController != null)
      result.addAll(childController.getControllerMenus());
    return result;
  }

  protected String getFullContext() {
    return CTContextHelper.getFullContext(this);
  }

  /**
   * Method getParentController.
   * 
   * @return CTController
   */
  public CTController getParentController() {
    return parentController;
  }

  public CTController getChildController() {
    return childController;
  }

  public void setParentController(CTController controller) {

    if (parentController != null)
      log.debug1("The parent controller is initialized" + getFullContext());

    parentController = controller;

    // Runs after the parent is stored, because the full context and the application id used for
    // the actions are taken from the parent chain.
    initializeControllerServiceActions();

  }

  public void setChildController(CTController controller) {
    childController = controller;
  }

  /**
   * Return the current or top level view for this controller
   */
  public JComponent getView() {
    return view;
  }

  public String getContext() {
    return context;
  }

  public Class[] getServiceActions() {
    return null;
  }

  protected void initializeControllerServiceActions() {
    CTFMKActionManager mg = CTFMKActionManager.getSystemActionManager();
    Class[] actionList = getServiceActions();
    if (actionList == null)
      return;
    ServiceAction ac = null;
    String actionContext = null;

    // For example, "Main.Orders" for an Orders controller under Main.
    String fullContext = CTContextHelper.getFullContext(this);

    for (int j = 0; j < actionList.length; j++) {
        
        if ( actionList[j] != null )
        {
            // makeSystemAction also registers context listeners and builds nested service actions
            // under this application id; the cast requires each listed class to be a
            // ServiceAction.
            ac = (ServiceAction) mg.makeSystemAction(actionList[j], getApplicationId());
            
            // With the default null override, getFullContext returns fullContext unchanged, so the
            // action is keyed by the controller's full context alone.
            actionContext = getServiceActionContext(ac.getClass().getName());
            
            actionContext = CTContextHelper.getFullContext(fullContext, actionContext);
            
            actions.put(actionContext, ac);
            
            if (log.isDebug4On())
              log.debug4("registering toolbar:" + actionContext);
            
            makeContextualToolbar(actionContext, ac);
            
            if (log.isDebug4On())
              log.debug4("registering menu:" + actionContext);
            
            // The menu context is the action context plus ".Menu", for example "Main.Orders.Menu".
            makeContextualMenu(getMenuContext(actionContext), ac);
        }
    }

  }

  /**
   * Allow to overide the context that should be assigned to an installed
   * service action in the toolbars and menu lists.
   */
  protected String getServiceActionContext(String classname) {
    return null;
  }

  private void makeContextualToolbar(String context, ServiceAction action) {
    ToolbarActionPresenter tp = ToolbarActionPresenter
        .getToolbarActionPresenter();
    GenericToolbar tb = tp.makeToolbar(context, action);
    contextualToolbars.add(tb);
  }

  private void makeContextualMenu(String context, ServiceAction action) {
    MenuActionPresenter mp = MenuActionPresenter.getMenuActionPresenter();
    GenericMenu m = mp.makeDesktopMenu(context, action);
    contextualMenus.add(m);
  }

  public String toString() {
    return getFullContext();
  }

  public void cleanup() {
    if (log.isDebug4On())
      log.debug4("FMK: cleaning up :" + getFullContext());
    
    if (childController != null)
        childController.cleanup();
  }

  public String getApplicationId() {
    // Walks up to the root, so every controller in one chain shares the root's context as its
    // application id.
    if (parentController != null) {
      return parentController.getApplicationId();
    }
    return context;
  }

  protected void fireUIContextChange(UIContextualNode[] nodes) {
    // Passes this controller as the source to the application-wide support from
    // CTFMKContextChangeManager.
    getContextChangeSupport().fireUIContextChange(nodes, this);
  }

  protected UIContextChangeSupport getContextChangeSupport() {
    CTFMKContextChangeManager mg = CTFMKContextChangeManager.getInstance();
    return mg.getContextManager(getApplicationId());
  }

  protected void fireChildControllerChanged(CTController parent,
      CTController controller) {
    // Forwards the notification one level up, naming this controller as the parent, so an override
    // at any ancestor can handle it.
    if (parentController != null
        && parentController instanceof CTAbstractController) {
      CTAbstractController c = (CTAbstractController) parentController;
      c.fireChildControllerChanged(this, controller);
    }
  }
}

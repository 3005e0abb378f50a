/*
 * Container controller that switches between child view controllers named by view actions and
 * shows the current one inside a CTContainerView. The constructor subscribes to the application's
 * context changes, builds the view, creates a CTViewAction per entry of the view resource's list,
 * builds each named controller, and then shows the initial one. Child controllers are cached by
 * class name and reused by setViewController and getViewController; cleanup reaches every cached
 * one.
 */
package com.caldazo.gui.application.controller;

import com.caldazo.gui.application.action.CTViewAction;
import com.caldazo.gui.application.view.CTContainerView;
import com.caldazo.gui.context.UIContextChangeEvent;
import com.caldazo.gui.context.UIContextChangeListener;
import com.caldazo.gui.control.CTMenu;
import com.caldazo.gui.control.CTMenuItem;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.Action;

public abstract class CTContainerController extends CTAbstractController
implements UIContextChangeListener {

    /**
     * Child controllers keyed by class name; each name is built at most once.
     */
    private Map childControllers = new HashMap();

    protected List actionViewList = new ArrayList();

    public CTContainerController()
    {
      getContextChangeSupport().addUIContextChangeListener(this);
      
      // Built before the view list because setViewController swaps content in this view.
      view = buildApplicationViewContainer();
      
      initializeActionViews();
      
      setViewController(getInitialViewControllerName());
      
    }

    public void contextChange(UIContextChangeEvent event) { }
    
    private void initializeActionViews()
    {
      initializeActionViewList();
      
      for(int i=0;i<actionViewList.size();i++)
      {
        CTViewAction action = (CTViewAction) actionViewList.get(i);
        String name = (String) action.getValue(CTViewAction.CONTROLLER_CLASS);
        
        CTController ctrl = (CTController) childControllers.get(name);
        if ( ctrl == null )
        {
          ctrl = CTControllerFactory.getInstance()
          .buildController(name);

          // Setting the parent first lets the child build its service actions and toolbars under
          // this container's context, which getAllToolbars then copies here.
          ctrl.setParentController(this);
          
          contextualToolbars.addAll(ctrl.getAllToolbars());
          
          childControllers.put(name, ctrl);
        }
        
      }
    }

    public abstract String getActionViewResource();

    /**
     * Allow the application to build its own view container.
     * 
     * @see CTContainerView
     */
    public CTContainerView buildApplicationViewContainer()
    {
      return new CTContainerView();
    }
    
    public abstract String getInitialViewControllerName();
    
    public void setViewController( String className )
    {
      // Reuses the controller cached by initializeActionViews when the name matches.
      CTController ctrl = (CTController) childControllers.get(className);
      if ( ctrl == null )
      {
        ctrl = CTControllerFactory.getInstance()
        .buildController(className);
        
        childControllers.put(className, ctrl);
      }
      setChildController(ctrl);
          
      // The view must be a CTContainerView; its content pane is emptied and given the child's
      // view, then revalidated and repainted so the swap shows.
      view.invalidate();
      ( (CTContainerView) view).getContentPane().removeAll();
      ( (CTContainerView) view).getContentPane().add(ctrl.getView());
      view.revalidate();
      view.repaint();
    }

    public CTViewController getViewController(String name)
    {
      CTController ctrl = (CTController) childControllers.get(name);
      if ( ctrl == null )
      {
        ctrl = CTControllerFactory.getInstance()
        .buildController(name);
        
        childControllers.put(name, ctrl);
      }
      
        // The named controller must implement CTViewController, or this cast throws
        // ClassCastException.
        return (CTViewController) ctrl;
    }

    
    private void initializeActionViewList()
    {
      
      String resource = getActionViewResource();
      CTUILocalResource local = CTResourceHelper.loadLocalResource(resource);
      
      String prefix = "view.list";
      // For example, "list detail" creates two view actions with the prefixes "list" and "detail".
      String names =  local.loadString(prefix);
      
      StringTokenizer st = new StringTokenizer(names);
      while( st.hasMoreTokens() )
      {
        String token = st.nextToken();
        CTViewAction action = new CTViewAction(resource,token);
        action.setContainerController(this);
        this.actionViewList.add(action);
      }      
    }
    
    protected CTMenu getViewMenu()
    {
      CTMenu views = new CTMenu();
      views.loadResources("gui/application/shared/Fmk", "view.switch");
      
      for(int i=0;i<actionViewList.size();i++)
      {
        // Each item runs its CTViewAction, which asks this container to switch to that view.
        views.add(new CTMenuItem( 
            (Action) actionViewList.get(i)
        ));
      }
      
      return views;
    }

    public void cleanup() {
      if (log.isDebug4On())
        log.debug4("FMK: cleaning up :" + getFullContext());
      
      if (childControllers != null) {
        // Cleans every cached child, including the one shown, which setViewController also put in
        // the map.
        Iterator list = childControllers.values().iterator();
        while (list.hasNext()) {
          ((CTController) list.next()).cleanup();
        }
      }
    }

}

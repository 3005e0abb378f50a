package com.caldazo.gui.application.action;

import com.caldazo.gui.action.ServiceAction;
import com.caldazo.gui.action.SystemAction;
import com.caldazo.gui.context.UIContextChangeListener;
import com.caldazo.gui.context.UIContextChangeSupport;

/**
 * Process-wide singleton; makeSystemAction is synchronized because it is reached through this one
 * shared instance.
 */
public final class CTFMKActionManager {
  private static CTFMKActionManager factory = new CTFMKActionManager();

  private CTFMKActionManager() {
    super();
  }

  public static CTFMKActionManager getSystemActionManager() {
    return factory;
  }

  
  /**
   * Make a SystemAction based on a particular action. The set of corresponding service action 
   * (if any) is built if necessary and assigned to the system action)
   */
  public synchronized SystemAction makeSystemAction(Class systemAction, String application) {
    if (systemAction == null)
      throw new IllegalArgumentException();

    //FIXME : gather context change listener
    // gather local and global toolbar bar
    // gather local and global menu entries ?
    // hierarchical search of the context

    SystemAction instance = (SystemAction) instantiateAction(systemAction);
    // Listeners are registered with the context support of their application, which is created on
    // first use.
    if (instance instanceof UIContextChangeListener) {
      CTFMKContextChangeManager manager = CTFMKContextChangeManager
          .getInstance();
      UIContextChangeSupport s = manager.getContextManager(application);
      s.addUIContextChangeListener((UIContextChangeListener) instance);
    }

    // Builds child actions recursively, keeping the same index positions. A class that lists
    // itself, directly or through a chain, recurses without end.
    if (instance instanceof ServiceAction) {
      Class[] serviceActions = ((ServiceAction) instance).getServiceActions();
      // A ServiceAction must report a non-null array; an empty array is allowed.
      if (serviceActions == null)
        throw new IllegalArgumentException();
      SystemAction[] systemActions = new SystemAction[serviceActions.length];

      Class actionClass = null;
      for (int index = 0; index < serviceActions.length; index++) {
        actionClass = serviceActions[index];
        if (actionClass == null)
          systemActions[index] = null;
        else
          systemActions[index] = makeSystemAction(actionClass, application);
      }
      ((ServiceAction) instance).setSystemActions(systemActions);
    }

    return instance;
  }

  /**
   * Only access and instantiation failures are converted to Error, carrying just the message; a
   * constructor that throws propagates unchanged.
   */
  private Object instantiateAction(Class systemAction) {
    Object object = null;
    try {
      object = systemAction.newInstance();
    } catch (IllegalAccessException exception) {
      throw new Error(exception.getMessage());
    } catch (InstantiationException exception) {
      throw new Error(exception.getMessage());
    }
    return object;
  }

}

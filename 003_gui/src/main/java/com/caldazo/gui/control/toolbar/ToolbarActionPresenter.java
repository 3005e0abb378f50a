/*
 * Single shared registry mapping context strings to toolbars, with each instance method
 * synchronized on that instance. makeToolbar turns a ServiceAction's list of system actions into a
 * toolbar and registers it. clearContext and unregisterToolbar remove toolbars and release their
 * buttons from their actions, and clearContext also clears the same context in the menu presenter.
 */
package com.caldazo.gui.control.toolbar;

import com.caldazo.gui.action.ServiceAction;
import com.caldazo.gui.action.SystemAction;
import com.caldazo.gui.control.menu.GenericPopupMenu;
import com.caldazo.gui.control.menu.MenuActionPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ToolbarActionPresenter
{
  /**
   * Created when the class is initialized, so getToolbarActionPresenter always returns this one
   * instance.
   */
  private static ToolbarActionPresenter presenter = new ToolbarActionPresenter();
  private HashMap toolbars = null;

  private ToolbarActionPresenter()
  {
    this.toolbars = new HashMap();
  }

  public static ToolbarActionPresenter getToolbarActionPresenter()
  {
    return presenter;
  }

  public synchronized boolean isContextInUse(String context)
  {
    if ((context == null) || (context.length() == 0)) {
      throw new IllegalArgumentException();
    }
    // Unlike lookupToolbar, this rejects null or empty contexts.
    return this.toolbars.containsKey(context);
  }

  public synchronized GenericToolbar lookupToolbar(String context)
  {
    return (GenericToolbar)this.toolbars.get(context);
  }

  public synchronized void clearContext(String context)
  {
    if (context == null) {
      throw new IllegalArgumentException();
    }
    Iterator iterator = this.toolbars.keySet().iterator();
    // Keys are collected first and removed afterwards, since removing from the map while iterating
    // its key set would break the iterator.
    ArrayList results = new ArrayList();
    while (iterator.hasNext())
    {
      String key = (String)iterator.next();
      // Matches the context itself and the sub-contexts "a.0", "a.1" created by makeToolbar, but
      // not "ab".
      if (!key.equals(context) && !key.startsWith(context + ".")) {
        continue;
      }
      results.add(key);
    }

    for (int index = 0; index < results.size(); index++) {
      unregisterToolbar((String)results.get(index));
    }

    MenuActionPresenter.getMenuActionPresenter().clearContext(context);
  }

  public synchronized void registerToolbar(GenericToolbar toolbar)
  {
    if (toolbar == null) {
      throw new IllegalArgumentException();
    }
    String context = toolbar.getContext();
    if ((context == null) || (context.length() == 0)) {
      throw new IllegalArgumentException();
    }
    // Replaces any toolbar already held under the same context without releasing it.
    this.toolbars.put(context, toolbar);
  }

  public synchronized boolean unregisterToolbar(String context)
  {
    GenericToolbar toolbar = (GenericToolbar)this.toolbars.remove(context);
    if (toolbar == null) {
      return false;
    }
    // Detaches the toolbar's buttons from their actions before it is dropped.
    toolbar.release();
    toolbar = null;
    return true;
  }

  public synchronized GenericToolbar makeToolbar(String context, ServiceAction action)
  {
    // A duplicate context is rejected; a null one passes this check but is refused by the
    // GenericToolbar constructor.
    if (lookupToolbar(context) != null) {
      throw new IllegalArgumentException();
    }
    if (action == null) {
      throw new IllegalArgumentException();
    }
    SystemAction[] actions = action.getSystemActions();
    if (actions == null) {
      throw new IllegalArgumentException();
    }

    GenericToolbar toolbar = new GenericToolbar(context);

    SystemAction systemAction = null;
    for (int index = 0; index < actions.length; index++)
    {
      systemAction = actions[index];
      // A null entry becomes a gap and still uses up an index.
      if (systemAction == null)
      {
        toolbar.addGap();
      }
      else if ((systemAction instanceof ServiceAction))
      {
        MenuActionPresenter presenter = MenuActionPresenter.getMenuActionPresenter();

        // Each nested menu gets its own sub-context; for example, the entry at index 2 of context
        // "main" uses "main.2".
        String indexContext = context + "." + index;
        GenericPopupMenu menu = presenter.makePopupMenu(indexContext, (ServiceAction)systemAction);

        SystemAction executableAction = ((ServiceAction)systemAction).getExecutableAction();
        // With an executable action, the button made from it is wrapped so that its clicks also
        // open the menu. Without one, a CTToolbarPopupMenu built on the service action opens the
        // menu.
        if (executableAction != null)
        {
          GenericToolbarButton button = executableAction.makeToolbarButton();
          CTToolbarPopupButton popupButton = new CTToolbarPopupButton(button, menu);
          toolbar.add(popupButton);
        }
        else
        {
          GenericToolbarButton button = new CTToolbarPopupMenu(systemAction, menu);
          toolbar.add(button);
        }
      }
      else
      {
        toolbar.add(systemAction.makeToolbarButton());
      }
    }
    registerToolbar(toolbar);
    return toolbar;
  }

 }

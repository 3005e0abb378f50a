/*
 * Builds the list of service action classes that a ServiceAction offers, read from a localized
 * resource at construction time. The constructor passes resource and prefix to the superclass and
 * then parses the list. getServiceActions returns that list, and CTFMKActionManager turns it into
 * system actions.
 */
package com.caldazo.gui.application.action;

import com.caldazo.gui.action.ServiceAction;
import com.caldazo.gui.context.UIContextChangeListener;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public abstract class CTFMKAction extends ServiceAction implements
    UIContextChangeListener {

  private static final String ACTION_LIST = ".action.list";

  private static final String ACTION_CLASSNAME = ".action.classname";

  private static final String SEPARATOR = "separator";

  private Class[] actions = null;

  public CTFMKAction(String resource, String prefix) {
    super(resource, prefix);
    initializeServiceActions(resource, prefix);

  }
  
  protected void initializeServiceActions(String resource, String prefix) 

  {
    CTUILocalResource local = CTResourceHelper.loadLocalResource(resource);
    
    // Without a resource, or later without a list, actions stays null and getServiceActions
    // returns null.
    if ( local == null )
      return;
    
    // For example, prefix "edit" with "edit.action.list" = "copy separator paste" looks up
    // "edit.copy.action.classname" and "edit.paste.action.classname", giving [copy class, null,
    // paste class].
    String list = local.loadString(prefix+ACTION_LIST);
    if (list != null) {
      StringTokenizer tk = new StringTokenizer(list);
      List result = new ArrayList();
      while (tk.hasMoreTokens()) {
        String token = tk.nextToken();
        if (token.equals(SEPARATOR)) {
          result.add(SEPARATOR);
        } else {
          String cl = local.loadString(prefix + "." + token + ACTION_CLASSNAME);
          // A token without a classname entry is dropped and leaves no slot, unlike an unknown
          // class, which leaves a null.
          if (cl != null) {
            result.add(cl);
          }
        }
      }
      Class[] newactions = new Class[result.size()];
      for (int i = 0; i < result.size(); i++) {
        String cl = (String) result.get(i);
        if (cl.equals(SEPARATOR)) {
          newactions[i] = null;
        } else {
          try {
            newactions[i] = Class.forName(cl);
          } catch (ClassNotFoundException e) {

            newactions[i] = null;
          }
        }
      }
      
      actions = newactions;
      
    }

  }

  public Class[] getServiceActions() {
    return actions;
  }

}

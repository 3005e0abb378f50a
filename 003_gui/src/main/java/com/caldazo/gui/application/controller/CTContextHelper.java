/*
 * Static helpers for dot-separated context names: joining parts, taking the last part or all but
 * it, and collecting distinct contexts from nodes or from their parents.
 */
package com.caldazo.gui.application.controller;

import com.caldazo.gui.context.UIContextualNode;

import java.util.ArrayList;
import java.util.List;

public final class CTContextHelper {

  private final static String SEPARATOR = ".";

  private CTContextHelper()
  {
    
  }
  
  public final static String getFullContext(String fullContext, String local) {
   
    // Either part may be null; for example, ("Main", "Orders") gives "Main.Orders" and ("Main",
    // null) gives "Main".
    if ( local == null )
      return fullContext;
    if ( fullContext == null )
      return local;
    
    return fullContext + SEPARATOR + local;
  }

  public final static String getFullContext(CTController ctrl) {
    if (ctrl.getParentController() == null)
      return ctrl.getContext();
    // Recurses to the root, so a controller chain Main, Orders gives "Main.Orders".
    return getFullContext(ctrl.getParentController())
        + SEPARATOR + ctrl.getContext();
  }

  /**
   * Returns a context without the last component
   */
  public final static String getParentContext(String context) {
    String result = null;
    // For example, "a.b.c" gives "a.b"; "abc" or ".abc" give null, since a dot at index 0 is not
    // counted.
    if (context != null && context.lastIndexOf(SEPARATOR) > 0)
      result = context.substring(0, context.lastIndexOf(SEPARATOR));

    return result;
  }

  /**
   * Returns the last component of a context
   */
  public final static String getLocalContext(String ctx) {
    String result = ctx;
    // For example, "com.app.Main" gives "Main"; a name without an inner dot is returned unchanged.
    if (ctx != null && ctx.lastIndexOf(SEPARATOR) > 0)
      result = ctx.substring(ctx.lastIndexOf(SEPARATOR) + 1);
    return result;
  }

  public static List getContextList(UIContextualNode[] nodes) {
    List result = new ArrayList();
    if (nodes != null)
      for (int i = 0; i < nodes.length; i++) {
        UIContextualNode tmp = nodes[i];
        if (tmp != null) {
          String context = tmp.getContext();
          if (!result.contains(context))
            result.add(context);
        }
      }
    return result;
  }

  public static List getParentContextList(List contextlist) {
    List result = new ArrayList();
    for (int i = 0; i < contextlist.size(); i++) {
      String ctx = (String) contextlist.get(i);
      
      String p = getParentContext(ctx);
      
      // A context without a parent adds one null entry.
      if (!result.contains(p))
        result.add(p);
    }
    return result;
  }

}

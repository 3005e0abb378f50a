/*
 * Keeps one UIContextChangeSupport per application id in a single shared instance.
 * getContextManager creates the support on first request and returns that same object afterwards,
 * so listeners added by one application's actions and controllers all hear the same context
 * changes.
 */
package com.caldazo.gui.application.action;

import com.caldazo.gui.context.UIContextChangeSupport;

import java.util.HashMap;
import java.util.Map;

public final class CTFMKContextChangeManager {
  private static CTFMKContextChangeManager instance = new CTFMKContextChangeManager();

  private Map managers = new HashMap();

  private CTFMKContextChangeManager() {
  }

  public static CTFMKContextChangeManager getInstance() {
    return instance;
  }

  public UIContextChangeSupport getContextManager(String application) {
    UIContextChangeSupport result = (UIContextChangeSupport) managers
        .get(application);
    if (result == null) {
      result = new UIContextChangeSupport();
      managers.put(application, result);
    }
    return result;
  }
}

/*
 * Base for detail view controllers: the constructor stores the view from buildView, and
 * setDetailViewContext keeps the given context before calling initialize, which can read it
 * through getDetailViewContext.
 */
package com.caldazo.gui.application.controller;

import com.caldazo.gui.application.spi.CTDetailViewInfo;
import com.caldazo.gui.application.view.CTDetailView;

public abstract class CTDetailViewController extends CTAbstractController {
  
  protected Object dvContext = null;
  
  public CTDetailViewController()
  {
    // Runs before subclass fields are initialized.
    view = buildView();
  }
  
  public abstract CTDetailView buildView();
  
  public void setDetailViewContext(Object context, boolean refresh)
  {
    dvContext = context;
    initialize();
  }
  
  public abstract void initialize();
  
  public final Object getDetailViewContext()
  {
    return dvContext;
  }
  
  public abstract boolean setDetailViewInfo(CTDetailViewInfo info);
  
  public abstract void reset();

}

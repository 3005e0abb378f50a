/*
 * Pairs a child detail-view controller with the descriptor it was built from, giving the composite
 * controller each child's service name.
 */
package com.caldazo.gui.application.dv.composite.controller;

import com.caldazo.gui.application.controller.CTDetailViewController;
import com.caldazo.gui.application.dv.composite.spi.CTCompositeDescriptor;

class CompositeControllerWrapper {

  protected CTCompositeDescriptor desc=null;
  protected CTDetailViewController controller=null;

  public CompositeControllerWrapper() {
  }

}

/*
 * Detail-view controller that combines several child controllers in one composite view. The
 * constructor reads the descriptor list from a metadata location that a subclass supplies.
 * setParentController then builds one child per descriptor, wraps it with that descriptor and adds
 * its view to the composite view. initialize starts the view's progress indicator, and
 * setDetailViewInfo gives each child its own part of a composite result, keyed by the descriptor's
 * service name, before stopping the indicator. reset and setDetailViewContext are passed on to
 * every child in turn.
 */
package com.caldazo.gui.application.dv.composite.controller;

import com.caldazo.gui.application.controller.CTController;
import com.caldazo.gui.application.controller.CTControllerFactory;
import com.caldazo.gui.application.controller.CTDetailViewController;
import com.caldazo.gui.application.dv.composite.spi.CTCompositeDescriptor;
import com.caldazo.gui.application.dv.composite.spi.CTCompositeServiceInfo;
import com.caldazo.gui.application.dv.composite.spi.CTCompositeView;
import com.caldazo.gui.application.dv.composite.view.CTDefaultCompositeView;
import com.caldazo.gui.application.spi.CTDetailViewInfo;
import com.caldazo.gui.application.spi.CTProgressIndicator;
import com.caldazo.gui.application.view.CTDetailView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for a composite controller.
 */
public abstract class CTCompositeController extends CTDetailViewController {
  protected CTCompositeMetaData metadata=null;
  /**
   * Each entry pairs a child controller with the descriptor that produced it, in the sorted
   * descriptor order.
   */
  protected List controllerWrappers=new ArrayList();

  public CTCompositeController() {
    super();

    // getMetaDataLocation is abstract and is called from this superclass constructor, so a
    // subclass must return its location without relying on its own fields, which are not yet
    // initialised at that point.
    metadata=new CTCompositeMetaData(getMetaDataLocation());

  }

  public CTDetailView buildView() {
    return new CTDefaultCompositeView();
  }

  public void setParentController(CTController parent) {
    super.setParentController(parent);

    List desc=metadata.getCompositeDescriptors();
    Iterator values=desc.iterator();

    CTControllerFactory factory=CTControllerFactory.getInstance();
    // The cast requires the view to implement CTCompositeView, otherwise a ClassCastException is
    // thrown.
    CTCompositeView cview=(CTCompositeView) getView();

    while(values.hasNext()) {
      CTCompositeDescriptor tmp=(CTCompositeDescriptor) values.next();
      CTDetailViewController c=(CTDetailViewController) factory.
                               buildController(tmp.getController());

      // A descriptor whose controller cannot be built is skipped, so it gets no view and no
      // wrapper, and later info never reaches it.
      if(c!=null) {
        c.setParentController(this);

        CompositeControllerWrapper wrap=new CompositeControllerWrapper();
        wrap.controller=c;
        wrap.desc=tmp;
        controllerWrappers.add(wrap);

        //stop the progress indicator
        if(c.getView() instanceof CTProgressIndicator) {
          ((CTProgressIndicator) c.getView()).stop();
        }

        cview.addView(c,tmp.getTitle(),tmp.getIcon());
      }
    }
  }

  public void initialize() {
    //starts the progress indicator of the view
    CTCompositeView tmp=(CTCompositeView) view;
    tmp.start();
  }

  public void reset() {
    Iterator values=controllerWrappers.iterator();

    while(values.hasNext()) {
      CompositeControllerWrapper wrap=(CompositeControllerWrapper) values.next();

      if(log.isDebug4On()) {
        log.debug4("Resetting :"+wrap.controller.toString());
      }

      wrap.controller.reset();
    }
  }

  public void setDetailViewContext(Object context,boolean refresh) {
    super.setDetailViewContext(context,refresh);

    Iterator values=controllerWrappers.iterator();

    while(values.hasNext()) {
      CompositeControllerWrapper wrap=(CompositeControllerWrapper) values.next();

      if(log.isDebug4On()) {
        log.debug4("Set context :"+wrap.controller.toString()+" "+context+" "
                   +refresh);
      }

      wrap.controller.setDetailViewContext(context,refresh);
    }
  }

  public boolean setDetailViewInfo(CTDetailViewInfo info) {
    Iterator values=controllerWrappers.iterator();

    CTCompositeServiceInfo results=(CTCompositeServiceInfo) info;

    while(values.hasNext()) {
      CompositeControllerWrapper wrap=(CompositeControllerWrapper) values.next();

      String ctrlService=wrap.desc.getService();

      CTDetailViewInfo result=null;

      // When info is null, result stays null and every child is given null.
      if(results!=null) {
        result=results.getDetailViewInfo(ctrlService);
      }

      if(log.isDebug4On()) {
        log.debug4("Set Info :"+wrap.controller.toString()+" "+result);
      }

      wrap.controller.setDetailViewInfo(result);
    }

    //stops the progress indicator of the view
    CTCompositeView tmp=(CTCompositeView) view;
    // Stopped only after all children have been given their info, and true is returned whatever
    // the children returned.
    tmp.stop();

    return true;
  }

  public abstract String getMetaDataLocation();


}

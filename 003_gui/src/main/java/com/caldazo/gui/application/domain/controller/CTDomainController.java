package com.caldazo.gui.application.domain.controller;

import com.caldazo.gui.application.controller.CTController;
import com.caldazo.gui.application.controller.CTControllerFactory;
import com.caldazo.gui.application.controller.CTDetailViewController;
import com.caldazo.gui.application.domain.spi.CTDomainDetailViewService;
import com.caldazo.gui.application.domain.spi.CTDomainEntity;
import com.caldazo.gui.application.domain.spi.CTDomainEntityDescriptor;
import com.caldazo.gui.application.domain.view.CTDomainView;
import com.caldazo.gui.application.dv.form.CTDVEmptyView;
import com.caldazo.gui.application.spi.CTDetailViewInfo;
import com.caldazo.gui.application.spi.CTServiceManager;
import com.caldazo.gui.application.util.ApplicationBundle;
import com.caldazo.gui.application.view.CTDetailView;
import com.caldazo.gui.control.CTMenu;
import com.caldazo.gui.control.CTMenuItem;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.util.CTUIException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Super class for the domain controllers.
 *
 */
public abstract class CTDomainController extends CTDetailViewController {

  // The current (i.e. active) detail view controller.
  protected CTDetailViewController currentDetailController = null;

  // The domain explorer controller.
  protected CTDomainExplorerController explorerController = null;

  // The orientations.
  public static final int HORIZONTAL_VIEW = 1;
  public static final int VERTICAL_VIEW = 0;

  // The default view that must be displayed if no detail view is selected.
  protected JComponent defaultView = new CTDVEmptyView();

  // The bag holding all detail views controllers use by this controller.
  protected Map detailViews = new HashMap();

  // Le domain metadata.
  protected CTDomainMetadata metadata = null;

  // L'informaione sulla vista di dettaglio da visualizzare
  protected CTDetailViewInfo info = null;

  // L' oreientamento del controllers
  private int orientation = VERTICAL_VIEW;

  // Constructors.
  public CTDomainController() {
    // Metadata loads in the constructor from the subclass hook, so getMetaDataLocation must not
    // depend on fields the subclass has not yet initialised.
    this.metadata = new CTDomainMetadata(this.getMetaDataLocation());
    CTMenu menu = new CTMenu();
    menu.loadResources("gui/application/domain/DomainAction", "domain.menu");
    menu.add(new CTMenuItem(new CTDomainOrientationAction(this)));
    this.controllerMenus.add(menu);
  }

  // Hooks.
  public abstract String getMetaDataLocation();

  // Overrides
  public void setParentController(CTController parentController) {
    super.setParentController(parentController);
    // Create the explorer controller.
    this.explorerController = this.buildExplorerController();
    // Set the meta data on the explorer controller.
    this.explorerController.setMetadata(this.getMetadata());
    // Link the explorer controller.
    this.explorerController.setParentController(this);
    // Registering the explorer as child makes its contextual toolbars and menus the active ones.
    this.setChildController(this.explorerController);
    // Set the explorer view.
    ((CTDomainView) this.view).setExplorer(this.explorerController.getView());
    // Display the default view
    ((CTDomainView) this.view).setDetailView(this.defaultView);
  }

  public CTDetailView buildView() {
    CTDomainView vw = new CTDomainView();
    vw.setOrientation(this.orientation);
    // The divider starts at 250 pixels, which sizes the explorer pane.
    vw.getSplitPane().setDividerLocation(250);
    return (vw);
  }

  // Protected methods.
  protected abstract CTDomainExplorerController buildExplorerController();

  // Public methods.

  /**
   * Definisce l'orientamento
   * 
   * @param orientation
   */
  public void setOrientation(int orientation) {
    // Needs the view to be built already, because it is cast and dereferenced.
    this.orientation = orientation;
    ((CTDomainView) this.view).setOrientation(orientation);
  }

  /**
   * Ritorna l'orientamento
   * 
   * @return
   */
  public int getOrientation() {
    return this.orientation;
  }

  /**
   * Visualizza la vista di default
   */
  protected void displayEmptyView() {
    ((CTDomainView) this.view).setDetailView(this.defaultView);
  }

  /**
   * Definisce la vista di default.
   * 
   * @param empty
   */
  public void setEmptyView(JComponent empty) {
    this.defaultView = empty;
  }

  // Overrides.
  protected boolean isAsynchronous() {
    return true;
  }

  /**
   * Each context change resets the explorer and falls back to the empty detail view.
   */
  public void setDetailViewContext(Object context, boolean refresh) {
    super.setDetailViewContext(context, refresh);
    this.explorerController.setDetailViewContext(context, refresh);
    this.explorerController.initialize();
    this.displayEmptyView();
  }

  public void initialize() {
    // With the asynchronous mode this class uses, initialize starts the view's activity and
    // setDetailViewInfo stops it.
    if (this.isAsynchronous())
      ((CTDomainView) this.view).start();
    else
      ((CTDomainView) this.view).stop();
  }

  public void reset() {
    this.explorerController.reset();
    this.displayEmptyView();
  }

  public boolean setDetailViewInfo(CTDetailViewInfo info) {
	// memorizzo l'informaione sulla vista di dettaglio da visualizzare  
    this.info = info;
    // Dropping the current detail controller and showing the empty view keeps a stale detail view
    // from outliving the new info.
    this.currentDetailController = null;
    this.displayEmptyView();
    this.explorerController.setDetailViewInfo(info);
    if (this.isAsynchronous())
      ((CTDomainView) this.view).stop();

    return (true);
  }

  // Protected methods.

  /**
   * Ritorna l'informaione sulla vista di dettaglio da visualizzare
   * 
   * @return
   */
  protected CTDetailViewInfo getDomainDetailViewInfo() {
    return (this.info);
  }

  /**
   * Ritorna il DetailViewController identificato con in nome della classe.
   */
  public CTDetailViewController getDetailViewController(String cl) {
    // Controllers are cached by class name, so each one is built and parented once and reused
    // afterwards.
    CTController ctr = null;
    ctr = (CTController) this.detailViews.get(cl);
    if (ctr == null) {
      ctr = CTControllerFactory.getInstance().buildController(cl);
      ctr.setParentController(CTDomainController.this);
      this.detailViews.put(cl, ctr);
    }
    return ((CTDetailViewController) ctr);
  }

  /**
   * Ritorna i metadati.
   */
  public CTDomainMetadata getMetadata() {
    return (this.metadata);
  }

  /**
   * Visualizza la vista di dettaglio parametrizzata dal controller.
   */
  protected void setDetailView(CTDetailViewController ctrl) {
    this.currentDetailController = ctrl;
    if (ctrl != null)
      ((CTDomainView) this.view).setDetailView(ctrl.getView());
    else
      this.displayEmptyView();
  }

  /**
   * Notifica il DomainEntity che viene selezionato.
   * 
   * @param entity
   *          L'entity visualizzato.
   */
  public void domainEntityChanged(CTDomainEntity entity) {

    if (entity != null) {
      String cl = entity.getClass().getName();
      CTDomainEntityDescriptor desc = this.metadata.getEntityDescriptor(cl);
      // Each missing piece along the way (entity, descriptor, view or service) falls back to the
      // empty view.
      if (desc != null) {
        String service = desc.getDetailViewService();
        String ctrlname = desc.getDetailViewController();
        // Recupera il controller per la detail view
        CTDetailViewController ctrl = this.getDetailViewController(ctrlname);
        if (ctrl != null && ctrl.getView() != null) {
          // The detail controller gets a fresh context and reset before being shown, so no earlier
          // entity's state shows.
          ctrl.setDetailViewContext(this.getDetailViewContext(), false);
          ctrl.reset();
          this.setDetailView(ctrl);
          // Recupero la detail view info corrente.
          CTDetailViewInfo info = this.getDomainDetailViewInfo();
          // Recupero il servizio dal manager.
          CTServiceManager mgr = CTServiceManager.getInstance();
          CTDomainDetailViewService srv = (CTDomainDetailViewService) mgr.getService(service);
          if (srv != null) {
            try {
              // Aggiorno il detail view info corrente per
              // adattarla all'entity passata come parametro.
              CTDetailViewInfo res = srv.getDetailViewInfo(info, entity);
              ctrl.setDetailViewInfo(res);
            }
            catch (CTUIException e) {
              ctrl.setDetailViewInfo(null);
              this.displayEmptyView();
              String title = ApplicationBundle.getString("error.title.internal");
              String msg = ApplicationBundle.getString("domain.error.entity.unexpected");
              Object[] params = new Object[] { entity.getName() };
              String text = MessageFormat.format(msg, params);
              CTMessageDialog d = CTMessageDialog.createInstance(this.view, true);
              d.showErrorMessage(title, text);
            }
          }
          else
            this.displayEmptyView();
        }
        else
          this.displayEmptyView();
      }
      else
        this.displayEmptyView();
    }
    else
      this.displayEmptyView();
  }

  public List getControllerMenus (){
	List result = new ArrayList();
	// Returns a copy, so callers cannot change the controller's own menu list.
	result.addAll(this.controllerMenus);
   return result;
 }

}

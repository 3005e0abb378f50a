package com.caldazo.gui.application.domain.controller;

import com.caldazo.gui.application.controller.CTController;
import com.caldazo.gui.application.controller.CTDetailViewController;
import com.caldazo.gui.application.domain.spi.CTDomainDescriptor;
import com.caldazo.gui.application.domain.spi.CTDomainEntity;
import com.caldazo.gui.application.domain.spi.CTDomainEntityService;
import com.caldazo.gui.application.domain.view.CTDomainExplorerView;
import com.caldazo.gui.application.domain.view.CTDomainList;
import com.caldazo.gui.application.spi.CTDetailViewInfo;
import com.caldazo.gui.application.spi.CTServiceManager;
import com.caldazo.gui.application.util.ApplicationBundle;
import com.caldazo.gui.application.view.CTDetailView;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.util.CTUIException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Super class for the domain explorer controller.
 *
 */
public abstract class CTDomainExplorerController extends CTDetailViewController implements
			CTDomainListener {
	// Instance variables.
	private CTDomainMetadata metadata = null;

	private List domains = new ArrayList();

	private CTDomainEntity refreshContextEntity = null;
	private CTDomainListController refreshContextCtrl = null;

	// View construction.
	public CTDetailView buildView() {
		return (new CTDomainExplorerView());
	}

	/**
	 * Setter per i metadati del controller.
	 * 
	 * @param metadata
	 */
	public void setMetadata(CTDomainMetadata metadata) {
		this.metadata = metadata;
	}

	// Overrides
	public void setParentController(CTController controller) {
		// Invoke the super method.
		super.setParentController(controller);
		// Create all the managed domain controllers.
		CTDomainExplorerView vw = (CTDomainExplorerView) this.view;
		// One list controller is created per domain descriptor, in descriptor order, and its
		// toolbars are added to the explorer's contextual set.
		Iterator domains = this.metadata.getDomainDescriptor();
		while (domains.hasNext()) {
			CTDomainDescriptor desc = (CTDomainDescriptor) domains.next();
			CTDomainListController grp = new CTDomainListController(desc);
			// Set the meta data.
			grp.setMetadata(this.metadata);
			// Link the explorer controller.
			grp.setParentController(this);
			// Register as a listener.
			grp.registerDomainEntityListener(this);
			// Aggiungo le sue toolbar come contestuali
			this.contextualToolbars.addAll(grp.getAllToolbars());
			// Add the domain.
			this.domains.add(grp);
			// Add the domain to the explorer
			vw.addDomain((CTDomainList) grp.getView());
		}
	}

	public void reset() {
		for (int i = 0; i < this.domains.size(); i++) {
			((CTDomainListController) this.domains.get(i)).reset();
		}
	}

	public void setDetailViewContext(Object context, boolean refresh) {
		// Memorise the current entity
		if (this.getChildController() != null) {
			// Remembers the focused list and its selected entity so setDetailViewInfo can restore
			// the selection after the reload.
			this.refreshContextCtrl = (CTDomainListController) this.getChildController();
			this.refreshContextEntity = this.refreshContextCtrl.getSelectedEntity();
		} else
			this.refreshContextEntity = null;
		// Invoke the super method
		super.setDetailViewContext(context, refresh);
	}

	/**
	 * Imposta il child controller in modo che il suo menu/toolbar risultino visibili
	 * 
	 * @param controller
	 */
	public void setChildController(CTController controller) {
		super.setChildController(controller);
	}

	/**
	 * Imposta le entita' di tutti i domini in base all'informazione passata.
	 */
	public boolean setDetailViewInfo(CTDetailViewInfo info) {
		if (info != null) {
			CTDomainListController defaultDomain = null;
			boolean error = false;
			// Imposta le entita' di ogni dominio, tranne quello di default
			for (int i = 0; i < this.domains.size(); i++) {
				CTDomainListController list = (CTDomainListController) this.domains.get(i);
				CTDomainDescriptor descriptor = list.getDescriptor();
				if ((descriptor != null) && (descriptor.isDefault())) {
					// Memorize the default domain.
					defaultDomain = list;
				} else {
					// Set all domains except the default domain.
					error = error ? true : this.setDomainEntities(list, info);
				}
			}
			// Set the default domain.
			if (defaultDomain != null) {
				error = error ? true : this.setDomainEntities(defaultDomain, info);
			}
			// Restor the last current entity
			if (this.refreshContextCtrl != null)
				this.restoreRefreshContext();
			// Display an error message if at least one domain
			// has failed to initialise.
			if (error) {
				String title = ApplicationBundle.getString("error.title.internal");
				String msg = ApplicationBundle.getString("domain.error.view.unexpected");
				CTMessageDialog d = CTMessageDialog.createInstance(this.view, true);
				d.showErrorMessage(title, msg);
			}
		}
		return (true);
	}

	private boolean setDomainEntities(CTDomainListController list, CTDetailViewInfo info) {
		CTDomainDescriptor descriptor = list.getDescriptor();
		// A list without a descriptor counts as a failure and triggers the error dialog.
		if (descriptor == null)
			return (true);
		// Get the bean service.
		String service = descriptor.getService();
		CTServiceManager mgr = CTServiceManager.getInstance();
		CTDomainEntityService srv = (CTDomainEntityService) mgr.getService(service);
		// Get the bean list for the domain.
		try {
			List result = srv.getDomainEntities(info);
			list.setDomainEntities(result);
			// Returns true on failure, so false here means success.
			return (false);
		}
		catch (CTUIException e) {
			log.error(e);
			return (true);
		}
	}

	/**
	 * Ripristina il contesto precedente.
	 */
	private void restoreRefreshContext() {
		if (this.refreshContextCtrl != null) {
			this.setChildController(this.refreshContextCtrl);
			this.refreshContextCtrl.setSelectedEntity(this.refreshContextEntity);
		}
	}

	public void initialize() {
		this.reset();
	}

	/**
	 * Notifica il DomainEntity che viene selezionato.
	 * 
	 * @param source
	 *          La sorgente della notifica.
	 * @param entity
	 *          L'entity visualizzato.
	 */
	public void domainEntityChanged(Object source, CTDomainEntity entity) {
		// Reset all lists except the one that actually fired the change.
		for (int i = 0; i < this.domains.size(); i++) {
			CTDomainListController lst = (CTDomainListController) this.domains.get(i);
			// Other lists lose their selection only when an entity was picked; a null pick leaves
			// them as they are.
			if (!source.equals(lst)) {
				if (entity != null)
					lst.clearSelection();
			}
		}
		// Mark the current domain controller as the focus owner.
		this.setChildController((CTController) source);
		// Inform the container domain controller.
		((CTDomainController) this.getParentController()).domainEntityChanged(entity);
	}

}

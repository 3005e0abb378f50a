package com.caldazo.slm.sla.common.ui.control.service.wizard;

import java.util.ArrayList;
import java.util.TreeSet;

import com.caldazo.gui.application.explorer.tree.spi.CTDiscoveryService;
import com.caldazo.gui.application.explorer.tree.spi.CTExplorerNodeBase;
import com.caldazo.gui.application.explorer.tree.spi.CTRootFactoryService;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.service.category.spi.transfer.Category;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceModel;
import com.valvalia.sqm.svc.model.ui.service.SVCModelService;

/**
 * Tree services of the service model selection (metadata SVCModelSelectionConfig): the root, its
 * children the categories of the service models, and the models of each category, read from the
 * client service SVCModelService.
 */
public class SVCModelDiscoveryService implements CTRootFactoryService, CTDiscoveryService {

	public long getTimeOut() {
		return 10000;
	}

	public CTExplorerNodeBase buildRootNode() {
		return new SVCModelCategoryNode(null);
	}

	/**
	 * @param arg the category of a category node; null for the root
	 */
	public CTExplorerNodeBase[] getChildren(Object arg) {
		SVCModelService service = (SVCModelService) ServiceManager.getServiceManager().lookupService(SVCModelService.class);
		String[] names = service.getServiceModelNames();
		// The TreeSet drops duplicate category names and keeps them in String order.
		TreeSet<String> categories = new TreeSet<String>();
		ArrayList<CTExplorerNodeBase> children = new ArrayList<CTExplorerNodeBase>();
		for (int i = 0; i < names.length; i++) {
			ServiceModel model = service.getServiceModel(names[i]);
			// A model without a category appears under no node.
			if (model == null || model.getCategory() == null) {
				continue;
			}
			// The root lists only categories. A category node lists only its models, matched on
			// the category name.
			if (arg == null) {
				categories.add(model.getCategory());
			} else if (model.getCategory().equals(((Category) arg).getName())) {
				children.add(new SVCModelNode(model));
			}
		}
		// This set stays empty unless arg is null, so model nodes and category nodes never appear
		// together.
		for (String category : categories) {
			children.add(new SVCModelCategoryNode(new Category(category)));
		}
		return children.toArray(new CTExplorerNodeBase[children.size()]);
	}
}

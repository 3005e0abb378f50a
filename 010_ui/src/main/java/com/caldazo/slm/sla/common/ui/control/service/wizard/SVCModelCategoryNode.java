package com.caldazo.slm.sla.common.ui.control.service.wizard;

import com.caldazo.gui.application.explorer.tree.spi.CTExplorerNodeBase;
import com.caldazo.service.category.spi.transfer.Category;

/**
 * A category of service models in the selection tree; the root of the tree is a category node
 * without category.
 */
public class SVCModelCategoryNode extends CTExplorerNodeBase {

	private static final long serialVersionUID = 1L;

	private final Category category;

	public SVCModelCategoryNode(Category category) {
		// The root has no category, so it gets an empty label.
		super(category == null ? "" : category.getName());
		this.category = category;
	}

	public Object getKey() {
		return getUserObject();
	}

	/**
	 * @return the category (what its discovery service gets); null for the root
	 */
	public Object getData() {
		return category;
	}
}

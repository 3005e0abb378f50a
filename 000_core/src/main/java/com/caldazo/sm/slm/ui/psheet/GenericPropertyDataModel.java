package com.caldazo.sm.slm.ui.psheet;

import com.caldazo.sm.slm.ui.data.DataAccessor;

/**
 * The data shown by the pages of a property sheet.
 */
public class GenericPropertyDataModel {

	private final DataAccessor dataAccessor;

	public GenericPropertyDataModel(DataAccessor dataAccessor) {
		this.dataAccessor = dataAccessor;
	}

	/**
	 * Lets the page show the data.
	 */
	public void accept(AbstractPropertyPage page) {
		// Every page reads through the one accessor given at construction.
		page.visit(dataAccessor);
	}
}

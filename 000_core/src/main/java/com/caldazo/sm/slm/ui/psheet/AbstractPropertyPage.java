package com.caldazo.sm.slm.ui.psheet;

import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.psheet.spi.CTPropertyPagePanel;
import com.caldazo.sm.slm.ui.data.DataAccessor;

import java.awt.BorderLayout;

/**
 * A page of a property sheet: a form, filled by {@link #visit} from the sheet's data.
 */
public abstract class AbstractPropertyPage extends CTPropertyPagePanel {

	private final CTPanel formContentPane = new CTPanel();

	protected AbstractPropertyPage(GenericPropertyDataModel dataModel) {
		// The model is not kept here; subclasses hold what they need from it.
		super(null);
		// The form fills the center of the page.
		add(formContentPane, BorderLayout.CENTER);
	}

	/**
	 * @return the panel the page lays its form out in
	 */
	protected CTPanel getFormContentPane() {
		return formContentPane;
	}

	/**
	 * Shows the data in the page.
	 */
	public abstract void visit(DataAccessor dataAccessor);
}

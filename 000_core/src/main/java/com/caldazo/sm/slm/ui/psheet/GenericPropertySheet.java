package com.caldazo.sm.slm.ui.psheet;

import com.caldazo.gui.psheet.CTDefaultPropertySheet;
import com.caldazo.gui.psheet.spi.CTPropertyPagePanel;

/**
 * Property sheet of tabbed pages with OK and Cancel.
 */
public class GenericPropertySheet extends CTDefaultPropertySheet {

	public GenericPropertySheet() {
		// An empty page array: the sheet starts with no pages, which are added later one by one.
		super(new CTPropertyPagePanel[0]);
	}

	public void addPropertyPage(AbstractPropertyPage page) {
		super.addPropertyPage(page);
	}
}

/*
 * Extends the OK, Cancel and Apply controller with a swappable view, page adding, a start call and
 * registration of listeners that receive those three events.
 */
package com.caldazo.gui.psheet.spi;

import com.caldazo.gui.psheet.event.CTPropertySheetListener;

public interface CTPropertySheet extends CTPropertyPageController {
	public CTPropertySheetView getPropertySheetView() ;
	public void setPropertySheetView(CTPropertySheetView view) ;
	public void addPropertyPage(CTPropertyPagePanel pdp);
	public void startPropertySheet();
	public void addPropertySheetListener(CTPropertySheetListener pSheetListener);
	public void removePropertySheetListener(CTPropertySheetListener pSheetListener);
}

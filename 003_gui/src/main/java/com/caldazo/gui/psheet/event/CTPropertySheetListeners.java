package com.caldazo.gui.psheet.event;

import com.caldazo.gui.psheet.spi.CTPropertySheet;

import java.util.ArrayList;

/**
 * Holds property sheet listeners in insertion order; duplicates are allowed and each is notified
 * once per add.
 */
public class CTPropertySheetListeners {
	protected ArrayList listeners = null;
	
	
	public CTPropertySheetListeners() {
		listeners = new ArrayList();
	}

	public void addPropertySheetListener(CTPropertySheetListener listener) {
		listeners.add(listener);
	}

	public void removePropertySheetListener(CTPropertySheetListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Calls the helper once per listener, in the order they were added; with no listeners it does
	 * nothing.
	 */
	public void notifyPropertySheetListeners (CTPropertySheetEventHelper helper, CTPropertySheet pSheet) {
		
		ArrayList list = null;
		// Work on a copy so listeners may change the list while being notified
		list = (ArrayList)listeners.clone();
		
		int size = list.size();
		CTPropertySheetListener listener = null;
		// The size is read once from the copy, so listeners added or removed during notification
		// take effect only on the next call.
		for(int i=0;i<size;i++) {
			listener = (CTPropertySheetListener)list.get(i);
			try {
				helper.notifyPropertySheetListener(listener, pSheet);
			}
			catch(Throwable t) {
				// A failing listener must not stop the others from being notified
			}
		}
	}
}

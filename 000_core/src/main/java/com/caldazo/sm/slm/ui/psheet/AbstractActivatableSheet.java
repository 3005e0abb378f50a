package com.caldazo.sm.slm.ui.psheet;

import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.psheet.event.CTPropertySheetListener;
import com.caldazo.gui.psheet.spi.CTPropertySheet;
import com.caldazo.sm.slm.ui.activation.UIActivationData;

import java.awt.Component;

import javax.swing.JDialog;

/**
 * Dialog that shows the property sheet of an activated node, over the desktop frame; OK and
 * Cancel close it. Subclasses make the sheet, then title and show the dialog.
 */
public abstract class AbstractActivatableSheet {

	protected JDialog dialog = null;

	public AbstractActivatableSheet() {
	}

	/**
	 * Builds the dialog for the node of the data (a {@link PropertyActivationData}).
	 */
	public void activate(UIActivationData data) {
		// The data must be a PropertyActivationData; other data throws ClassCastException.
		PropertyActivationData activation = (PropertyActivationData) data;
		GenericPropertySheet sheet = getPropertySheet(new GenericPropertyDataModel(activation.getNode().getDataAccessor()));
		dialog = new JDialog(CTDesktopToolkit.getDesktopToolkit().getDesktopFrame());
		// Disposed on close, so every activation builds a new dialog rather than reusing one.
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.getContentPane().add((Component) sheet.getPropertySheetView());
		sheet.addPropertySheetListener(new CTPropertySheetListener() {
			public void propertySheetOK(CTPropertySheet pSheet) {
				dialog.dispose();
			}

			public void propertySheetCancel(CTPropertySheet pSheet) {
				dialog.dispose();
			}

			// Apply leaves the dialog open.
			public void propertySheetApply(CTPropertySheet pSheet) {
			}
		});
		dialog.pack();
		// Centers over the desktop frame; the dialog is not shown here, subclasses show it.
		dialog.setLocationRelativeTo(dialog.getOwner());
	}

	/**
	 * @return the sheet showing the data of the model
	 */
	protected abstract GenericPropertySheet getPropertySheet(GenericPropertyDataModel dataModel);
}

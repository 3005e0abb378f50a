package com.caldazo.gui.property.sheet;

import com.caldazo.gui.dialog.CTDialog;
import com.caldazo.log.manager.LoggingManager;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Dialog whose whole content pane is a property sheet, without the usual logo.
 */
public class CTPropertyDialog extends CTDialog
{
	/** Constructor.
	 *
	 * Create dialog for a given owner and with given title.
	 * If modal true, the dialog is modal, blocking other top-level windows
	 * in the application.
	 *
	 * @param owner  the Frame from which the dialog is displayed.
	 * @param title  the title String for the dialog
	 * @param modal  true for a modal dialog, false for one that allows others windows to be active
	 * @param propertySheet - the property sheet
	 */
	public CTPropertyDialog(Frame owner, String title, boolean modal, CTPropertySheet propertySheet)
	{
		// The title is set after the owner constructor, then the sheet is installed by initialise.
		super(owner, modal);
		super.setTitle(title);
		initialise(propertySheet);
	}
	
	/**
	 * Creates a dialog with the specified title
	 * owned by owner. The dialog will be modal
	 * if and only if modal are true.
	 * @param owner the <code>Dialog</code> from which the dialog is displayed
	 * @param title the <code>String</code> to display in the dialog's
	 *		title bar
	 * @param modal true for a modal dialog,
	 *	false for one that allows other windows to be active at the same time
	 * @param propertySheet - the property sheet
	 */
	public CTPropertyDialog(Dialog owner, String title, boolean modal, CTPropertySheet propertySheet)
	{
		// Same order as the Frame constructor: owner and modality first, then the title, then the
		// content.
		super(owner, modal);
		super.setTitle(title);
		initialise(propertySheet);
	}
	
	
	/** Initialise dialog
	 */
	protected void initialise(CTPropertySheet propertySheet)
	{
		// Check on parameters
      if (propertySheet == null)
      	throw new IllegalArgumentException(LoggingManager.getLogger(getClass()).error(18));
      
      // The sheet replaces the content pane, so it must exist before the logo is removed and the
      // size computed.
      super.setContentPane(propertySheet);

      // This kind of dialog must not display logo
      super.getContentPane().remove(super.getLogoPanel());
 	
      // pack must come after the content and logo changes so the size fits the final layout;
      // center then uses that size.
      super.pack();
		super.center();
	}
}

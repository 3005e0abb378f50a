package com.caldazo.gui.wizard;

import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTScrollPane;

import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Wizard scroll panel.
 */
public class CTWizardScrollPanel extends CTScrollPane {

	/**
	 * Created in initialise, so it is non-null once the constructor returns.
	 */
	private CTWizardFormPanel formPanel = null;

	/**
	 * Creates a new instance of CTWizardScrollPanel
	 *
	 */
	public CTWizardScrollPanel() {
		initialise();
	}

	/**
	 * Return the inner form panel
	 * @return CTPanel
	 */
	public CTPanel getFormPane(){
		return formPanel;
	}

	/**
	 * Return the inner form panel ContentPane (this is just a shortcut for getFormPane().getContentPane())
	 * @see CTWizardFormPanel
	 * @see CTPanel
	 * @return CTPanel
	 */
	public CTPanel getContentPane(){
		// Returns the content pane of the form panel rather than the panel itself.
		return formPanel.getContentPane();
	}

	/**
	 * Method to initialise the component.
	 */
	private void initialise() {

		EmptyBorder emptyBorder = new EmptyBorder(6, 6, 6, 6);

		formPanel = new CTWizardFormPanel();
		formPanel.setBorder(emptyBorder);
		// The form panel becomes the scrolled view; its 6 px border pads the content inside the
		// viewport.
		super.setViewportView(formPanel);

		// The same 6 px spacing sits outside the etched frame, so it forms a margin around the
		// scroll pane.
		CompoundBorder compoundBorder = new CompoundBorder(emptyBorder, new EtchedBorder());

		super.setBorder(compoundBorder);

	}
}

package com.caldazo.gui.application.form;

import com.caldazo.gui.application.util.ApplicationBundle;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.form.CTPanel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.BorderFactory;

public class CTNoDetailPanel extends CTPanel {
	/**
	 * constructor
	 */
	public CTNoDetailPanel() {
		super();
		initialize();
	}

	/**
	 * polugola metoda koja kreira i popunjava form panel
	 */
	protected void initialize() {
		final CellConstraints cc = new CellConstraints();
		// Row 1 is a fixed 25px spacer, so the message sits in row 2 a fixed distance below the
		// top border; the single column grows and centers it horizontally.
		final FormLayout layout = new FormLayout("center:pref:grow", "25px,pref");
		final CTLabel label = new CTLabel(getEmptyText());
		
		setLayout(layout);
		this.add(label, cc.xy(1, 2));
		setBorder(BorderFactory.createEtchedBorder());
	}

	/**
	 * metoda koja vraca String koji ce biti prikazan na panelu
	 * 
	 * @return String
	 */
	protected String getEmptyText() {
		return ApplicationBundle.getString("dv.message.label.empty");
	}

}

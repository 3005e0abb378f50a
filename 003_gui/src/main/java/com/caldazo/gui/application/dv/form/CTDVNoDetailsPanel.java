package com.caldazo.gui.application.dv.form;

import com.caldazo.gui.application.dv.DVTheme;
import com.caldazo.gui.application.util.ApplicationBundle;
import com.caldazo.gui.control.CTLabel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

/**
 * This class displays a message if the view is empty.
 * 
 * 
 */
public class CTDVNoDetailsPanel extends CTDVPanel {

	/** Default constructor; the parent constructor calls initialize, which sets the text. */
	public CTDVNoDetailsPanel() {
		super();
	}

	/**
	 * intialise the view
	 */
	protected void initialize() {
		// set the background color
		setBackground(DVTheme.getBackground());

		CellConstraints cc = new CellConstraints();
		// One centred growing column; a 25 pixel spacer row keeps the message away from the top
		// edge.
		FormLayout layout = new FormLayout("center:pref:grow", "25px,pref");
		CTLabel label = new CTLabel(getEmptyText());

		setLayout(layout);
		// The label goes in row 2, beneath the spacer.
		add(label, cc.xy(1, 2));
	}

	/**
	 * 
	 * @return String gets the empty text
	 */
	protected String getEmptyText() {
		// Subclasses can override this to show a different empty message.
		return ApplicationBundle.getString("dv.message.label.empty");
	}
}

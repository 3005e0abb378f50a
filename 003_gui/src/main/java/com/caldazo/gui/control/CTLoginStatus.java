/*
 * Label showing the logged-in principal's uid beside the login icon, or "<>" when no principal
 * exists. Its setText appends a space and ignores null.
 */
package com.caldazo.gui.control;

import com.caldazo.jaas.AuthHelper;
import com.caldazo.jaas.spi.CaldazoPrincipal;

public class CTLoginStatus extends CTLabel {

	public CTLoginStatus() {
		super();
		initComponent();
	}

	protected void initComponent() {
		CaldazoPrincipal p = AuthHelper.getAuthHelper().getPrincipal();
		if (p != null) {
			setText(p.getUid() + "");
		} else {
			setText("<>");
		}
		setIcon(CTIcon.getIcon(CTIcon.LOG_IN));
	}
	
	/**
	 * A null argument leaves the current text as it was.
	 */
	public void setText(String text) {
		if (text != null) {
			super.setText(text + " ");
		}
	}
}

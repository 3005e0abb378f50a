package com.caldazo.sm.slm.ui.activation;

import com.caldazo.sm.slm.ui.data.DataAccessor;

/**
 * A selectable object of the user interface, with the data behind it and the activation code
 * that the menus and toolbars test.
 */
public interface UIActivationNode {

	public DataAccessor getDataAccessor();

	/**
	 * Tells a menu or toolbar whether the action of that code is enabled for this node.
	 */
	public boolean isEnabled(int activationCode);
}

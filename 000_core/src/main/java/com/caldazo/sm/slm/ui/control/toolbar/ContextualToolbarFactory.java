package com.caldazo.sm.slm.ui.control.toolbar;

import com.caldazo.sm.slm.ui.activation.UIActivationNode;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes the contextual toolbars, one instance a class, and hands the selected node to the members
 * of the toolbars of an application context.
 */
public class ContextualToolbarFactory {

	private static ContextualToolbarFactory factory = new ContextualToolbarFactory();

	private final Map toolbars = new HashMap();

	/**
	 * Toolbars in the order they were first made, so validation visits them in that order.
	 */
	private final List order = new ArrayList();

	private ContextualToolbarFactory() {
	}

	public static ContextualToolbarFactory getContextualToolbarFactory() {
		return factory;
	}

	/**
	 * @return the toolbar of the class, made at the first call
	 */
	public synchronized Object makeContextualToolbar(Class toolbarClass) {
		Object toolbar = toolbars.get(toolbarClass);
		if (toolbar == null) {
			try {
				toolbar = toolbarClass.newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException("Can't make the toolbar " + toolbarClass.getName(), e);
			}
			toolbars.put(toolbarClass, toolbar);
			order.add(toolbar);
		}
		return toolbar;
	}

	/**
	 * @param node the selected node, or null when nothing is selected
	 * @param context the application context of the toolbars to update
	 */
	public void validateContextualToolbars(UIActivationNode node, String context) {
		Object[] made;
		synchronized (this) {
			// Copies the list under the lock, then updates outside it, so a toolbar made meanwhile
			// does not disturb the loop and members run without the factory's lock.
			made = order.toArray();
		}
		for (int i = 0; i < made.length; i++) {
			// Only GenericToolbars of the given context are updated; a null context updates none.
			if (!(made[i] instanceof GenericToolbar) || context == null
					|| !context.equals(((GenericToolbar) made[i]).getApplicationContext())) {
				continue;
			}
			Component[] members = ((GenericToolbar) made[i]).getComponents();
			for (int j = 0; j < members.length; j++) {
				if (members[j] instanceof ContextualToolbar) {
					((ContextualToolbar) members[j]).validateState(node);
				}
			}
		}
	}
}

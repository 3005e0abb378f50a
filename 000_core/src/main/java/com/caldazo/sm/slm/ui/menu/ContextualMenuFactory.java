package com.caldazo.sm.slm.ui.menu;

import com.caldazo.sm.slm.ui.activation.UIActivationNode;
import com.caldazo.sm.slm.ui.activation.UIActivationNodeList;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;

/**
 * Makes the contextual menus, one instance a class, and hands the selection to the items of every
 * menu it made.
 */
public class ContextualMenuFactory {

	private static ContextualMenuFactory factory = new ContextualMenuFactory();

	private final Map menus = new HashMap();

	/**
	 * Menus in the order they were first made; their items are validated in that order.
	 */
	private final List order = new ArrayList();

	private ContextualMenuFactory() {
	}

	public static ContextualMenuFactory getContextualMenuFactory() {
		return factory;
	}

	/**
	 * @return the menu of the class, made at the first call
	 */
	public synchronized Object makeContextualMenu(Class menuClass) {
		Object menu = menus.get(menuClass);
		if (menu == null) {
			try {
				menu = menuClass.newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException("Can't make the menu " + menuClass.getName(), e);
			}
			menus.put(menuClass, menu);
			order.add(menu);
		}
		return menu;
	}

	public void validateContextualMenus(UIActivationNodeList nodes) {
		GenericMenuItem[] items = items();
		for (int i = 0; i < items.length; i++) {
			items[i].validateState(nodes);
		}
	}

	/**
	 * @param node the selected node, or null after an operation changed the nodes' state
	 */
	public void validateContextualMenus(UIActivationNode node) {
		GenericMenuItem[] items = items();
		for (int i = 0; i < items.length; i++) {
			items[i].validateState(node);
		}
	}

	/**
	 * Collects the items under the lock; callers then validate them outside it.
	 */
	private synchronized GenericMenuItem[] items() {
		List found = new ArrayList();
		for (int i = 0; i < order.size(); i++) {
			collect((Container) order.get(i), found);
		}
		return (GenericMenuItem[]) found.toArray(new GenericMenuItem[found.size()]);
	}

	private static void collect(Container menu, List found) {
		// A JMenu keeps its items in its popup, where getComponents would miss them;
		// getMenuComponents reaches them.
		Component[] children = menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : menu.getComponents();
		for (int i = 0; i < children.length; i++) {
			// Only direct children are collected; items inside a submenu are not visited.
			if (children[i] instanceof GenericMenuItem) {
				found.add(children[i]);
			}
		}
	}
}

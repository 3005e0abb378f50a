package com.caldazo.gui.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

/**
 * Helper class for dialogs and frame inheritance.
 * 
 */
public class CTUIParentHelper {

	/**
	 * Retrieves if the component is a frame.
	 * 
	 * @param component
	 *            the component to check
	 * @return boolean if the component is a frame
	 */
	public static boolean isFrame(Component component) {
		if (component == null) {
			return false;
		}

		return component instanceof Frame;
	}

	/**
	 * Retrieves if the component is a dialog.
	 * 
	 * @param component
	 *            the component to check
	 * @return boolean if the component is a dialog
	 */
	public static boolean isDialog(Component component) {
		if (component == null) {
			return false;
		}

		return component instanceof Dialog;
	}

	/**
	 * Retrieves the main parent in the hierarchy.
	 * 
	 * @param component
	 *            the component to check
	 * @return Container the container found
	 */
	public static Container findParent(Component component) {
		if (component == null) {
			// Null input is rejected with an exception, unlike isFrame and isDialog, which return
			// false.
			throw new IllegalArgumentException();
		}

		Container container = null;

		if (component instanceof Container)
			container = (Container) component;
		else
			container = component.getParent();

		while (container != null) {
			if (CTUIParentHelper.isFrame(container))
				return container;
			else if (CTUIParentHelper.isDialog(container))
				return container;

			container = container.getParent();
		}

		return container;
	}

}

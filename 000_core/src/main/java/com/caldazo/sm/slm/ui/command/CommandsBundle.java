/*
 * Makes one shared bundle of command texts from the Commands resource name when the class loads.
 * The private constructor keeps the instance that getUILocalResource returns the only one.
 */
package com.caldazo.sm.slm.ui.command;

import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.slm.ui.util.CTGenericUIBundle;

/**
 * Texts shared by the commands.
 */
public class CommandsBundle extends CTGenericUIBundle {

	public static final String RESOURCE_BUNDLE = "sm/slm/ui/command/Commands";

	private static CommandsBundle bundle = new CommandsBundle();

	private CommandsBundle() {
		super(RESOURCE_BUNDLE);
	}

	public static CTUILocalResource getUILocalResource() {
		return bundle;
	}
}

/*
 * Builds one shared localized resource set for the command package when the class loads, and hands
 * it out through the static accessor.
 */
package com.caldazo.gui.command;

import com.caldazo.gui.util.CTUILocalResource;

/**
 * Localized resources of the command package.
 */
public class CommandLocalResource extends CTUILocalResource {
	    
	private static CommandLocalResource bundle = new CommandLocalResource();

	public static final String RESOURCE_BUNDLE = "gui/command/Command";

	public CommandLocalResource() {
		super(CommandLocalResource.RESOURCE_BUNDLE);
	}
	
	/**
	 * Every call returns that same instance; constructing another one does not change what this
	 * returns.
	 */
	public static CTUILocalResource getUILocalResource() {
		return bundle;
	}	
}

/*
 * Abstract system action whose subclasses implement execute, returning a boolean.
 */
package com.caldazo.gui.action;

public abstract class CallableAction extends SystemAction
{
	public abstract boolean execute();

    public CallableAction(String resourceBundleClassName, String prefix)
	{
		super(resourceBundleClassName, prefix);
	}

}

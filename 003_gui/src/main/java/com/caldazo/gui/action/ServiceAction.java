package com.caldazo.gui.action;

import com.caldazo.gui.control.menu.GenericMenuItem;

/**
 * This class represents an abstract service action.
 * <p/>
 * A service action is a container of other system actions, one for each class returned by getServiceActions().
 * For example, a service action can group the standard edit actions, i.e. cut, copy, paste, etc.
 */
public abstract class ServiceAction extends SystemAction
{
    /**
     * Filled by SystemActionManager.makeSystemAction with one entry per class from
     * getServiceActions, in the same order; null class entries give null slots.
     */
    protected SystemAction[] systemActions = null;

    //To be implemented in subclass -- returns the list of service action classes.
    public abstract Class[] getServiceActions();

    public ServiceAction(String resourceBundleClassName, String prefix)
	{
		super(resourceBundleClassName, prefix);

        // Unlike other system actions, a service action starts enabled.
        super.setEnabled(true);
	}

	public SystemAction[] getSystemActions()
	{
		return systemActions;
	}

	public void setSystemActions(SystemAction[] systemActions)
	{
		if (systemActions == null) {
			throw new IllegalArgumentException();
		}

		this.systemActions = systemActions;
	}

	public SystemAction getExecutableAction()
	{
		// A container has no single executable action.
		return null;
	}

	public GenericMenuItem makeMenuItem()
	{
		// A container cannot be shown as one menu item; callers must build items from
		// getSystemActions instead.
		throw new UnsupportedOperationException();
	}
}

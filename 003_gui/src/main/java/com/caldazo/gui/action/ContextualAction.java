package com.caldazo.gui.action;

import com.caldazo.gui.context.UIContextChangeEvent;
import com.caldazo.gui.context.UIContextChangeListener;

/**
 * This class represents an abstract contextual action.
 * <p/>
 * A contextual action is a custom action that is to be used by specific contextual components such as tool-bars, menus, tree nodes, etc.
 * It supports user context change events.
 *
 * <b>IMPORTANT:</b> To receive context change events, the action must be registered with the UIContextChangeManager.
 * SystemActionManager.makeSystemAction does this automatically; otherwise it is done as follows:
 * <code>
 *    ContextualAction action = new MyAction(resourceBundleName, prefix);
 *    UIContextChangeManager manager = UIContextChangeManager.getUIContextChangeManager();
 *    manager.addUIContextChangeListener(action);
 * </code>
 * Similarly, to unregister such a listener, one must do the following:
 * <code>
 *    manager.removeUIContextChangeListener(action);
 * </code>
 * 
 * @see com.caldazo.gui.context.UIContextChangeManager
 * @see UIContextChangeListener
 */
public abstract class ContextualAction extends SystemAction implements UIContextChangeListener
{
	/**
	 * Called by UIContextChangeManager only after registration, which makeSystemAction performs
	 * automatically.
	 */
	public abstract void contextChange(UIContextChangeEvent event);

    /**
     * Starts disabled, as SystemAction does; contextChange is the natural place to enable it.
     */
    public ContextualAction(String resourceBundleClassName, String prefix)
	{
		super(resourceBundleClassName, prefix);
	}
}

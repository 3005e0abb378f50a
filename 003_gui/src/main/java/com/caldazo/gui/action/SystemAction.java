package com.caldazo.gui.action;

import com.caldazo.gui.control.menu.GenericMenuItem;
import com.caldazo.gui.control.toolbar.GenericToolbarButton;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * This class represents a system action.
 * A system action should be used to represent a specific application operation such as Save, Run, Exit, etc.
 * Its name, tooltip, mnemonic, icons and accelerator are loaded from local resources using the given prefix.
 * <p/>
 * A typical custom action should be defined as follows:
 * <code>
 * public class MumuAction extends SystemAction
 * {
 * public MumuAction(String resourceBundleClassName, String prefix)
 * {
 * super(resourceBundleClassName, prefix);
 * }
 * <p/>
 * public void actionPerformed(ActionEvent event)
 * {
 * ....
 * }
 * }
 * </code>
 * Custom actions can be created through the SystemActionManager.
 *
 * @see SystemActionManager
 * @see Action
 */
public class SystemAction extends AbstractAction
{
    public static final String ACTION_ROLLOVER_ICON = "ACTION_ROLLOVER_ICON";
    public static final String ACTION_DISABLED_ICON = "ACTION_DISABLED_ICON";

    //Resources are assumed to be provided in a resource bundle.
	public SystemAction(String resourceBundleClassName, String prefix)
	{
        // Name, icons and other properties come from resources keyed by prefix; the action always
        // starts disabled.
        super();

    	// Both arguments are required; a missing bundle, by contrast, leaves the action without
    	// properties.
    	if (resourceBundleClassName == null || prefix == null) {
            throw new IllegalArgumentException();
        }

		//Load the resources
		this.loadResources(resourceBundleClassName, prefix);
		super.setEnabled(false);
	}

	//Factory methods
	public GenericMenuItem makeMenuItem()
	{
		return new GenericMenuItem(this);
	}

	public GenericToolbarButton makeToolbarButton()
	{
		return new GenericToolbarButton(this);
	}

	/**
	 * Load the action - use the prefix to load the action properties
	 */
	public void loadResources(String resourceBundleClassName, String prefix)
	{
		CTUILocalResource resources = CTResourceHelper.loadLocalResource(resourceBundleClassName);
		if (resources == null) {
			return;
		}

		String text = resources.loadString(prefix + ".control.text");
        // An empty name is stored instead of null, so controls built from the action always have
        // text.
        text = (text == null ? "" : text);
		this.putValue(Action.NAME, text);
		this.putValue(Action.SHORT_DESCRIPTION, resources.loadString(prefix + ".control.tooltiptext"));
		// loadChar's result is stored as the mnemonic key code.
		this.putValue(Action.MNEMONIC_KEY, new Integer(resources.loadChar(prefix + ".control.mnemonic")));

        //Main icon and rollover icons
        this.putValue(Action.SMALL_ICON, resources.loadIcon(prefix + ".control.icon"));
		this.putValue(SystemAction.ACTION_ROLLOVER_ICON, resources.loadIcon(prefix + ".control.rollover.icon"));
		this.putValue(SystemAction.ACTION_DISABLED_ICON, resources.loadIcon(prefix + ".control.disabledicon"));

		//Accelerator
		String accelerator = resources.loadString(prefix + ".control.accelerator");
		if (accelerator != null)
		{
			// Parsed in KeyStroke.getKeyStroke format, e.g. "control S"; an unparsable string
			// yields a null accelerator.
			this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(accelerator.trim()));
		}
	}

	//If the action is not executable, do nothing
    public void actionPerformed(ActionEvent event)
	{
		//Default implementation does not do anything
	}
}

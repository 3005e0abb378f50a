package com.caldazo.gui.control;

import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Clase abstracta que provee de ciertas funcionalidades b&aacute;sicas
 * para las acciones que quieran leer sus recursos desde un fichero de
 * recursos.
 * 
 * @see CTActionHelper
 *
 */
public abstract class CTAbstractAction extends AbstractAction
{
	public static final String RESOURCE_TEXT = ".control.text";
	public static final String RESOURCE_TOOLTIPTEXT = ".control.tooltiptext";
	public static final String RESOURCE_ICON = ".control.icon";
	public static final String RESOURCE_DISABLEDICON = ".control.disabledicon";
	public static final String RESOURCE_MNEMONIC = ".control.mnemonic";
	public static final String RESOURCE_ACCELERATOR = ".control.accelerator";
		
	        /**
         * Crea una nueva acci&oacute;n.
         */
        public CTAbstractAction() {
		super();
	}

	/**
	 * Crea una nueva acci&oacute;n.
	 *
	 * @param name Nombre.
	 */
	public CTAbstractAction(String name)
	{
		super(name);
	}

	/**
	 * Crea una nueva acci&oacute;n.
	 *
	 * @param name Nombre.
	 * @param icon Icono.
	 */
	public CTAbstractAction(String name, Icon icon)
	{
		super(name, icon);
	}

	
	/**
	 * Reads text, icon, mnemonic, tooltip and accelerator from the bundle under resourceName plus
	 * the RESOURCE_* suffixes. If the bundle cannot be loaded, the action is left unchanged. The
	 * disabled-icon key is not read here.
	 */
	public void loadResources(String bundleName, String resourceName)
	{
		CTUILocalResource bundle = CTResourceHelper.loadLocalResource(bundleName);

		if(bundle == null)
			return;

                putValue(Action.NAME, bundle.loadString(resourceName + RESOURCE_TEXT));
		putValue(Action.SMALL_ICON, bundle.loadIcon(resourceName + RESOURCE_ICON));
		// Whatever loadChar returns is stored as the mnemonic, with no check for a missing entry.
		putValue(Action.MNEMONIC_KEY, new Integer(bundle.loadChar(resourceName + RESOURCE_MNEMONIC)));
		putValue(Action.SHORT_DESCRIPTION, bundle.loadString(resourceName + RESOURCE_TOOLTIPTEXT));
		
		String acceleratorKey = bundle.loadString(resourceName + RESOURCE_ACCELERATOR);

		// A missing or unparsable accelerator string yields a null KeyStroke, which clears any
		// previous accelerator.
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(acceleratorKey));
	}

}

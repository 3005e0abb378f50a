package com.caldazo.gui.control;

import javax.swing.Action;

/**
 * Static helpers that configure actions from the standard actions bundle. The private constructor
 * prevents instantiation.
 */
public class CTActionHelper
{
	public static final String BUNDLE_STANDARDACTIONS = "gui/controls/Actions";
		
	private CTActionHelper()
	{
	}

	/**
	 * Cargamos las propiedades de la acci&oacute;n desde el fichero de
	 * acciones est&aacute;ndar ({@link #BUNDLE_STANDARDACTIONS}) y
	 * establecemos su comando de acci&oacute;n.
	 * 
	 * @param control	Acci&oacute;n a configurar
	 * @param name		"id_control"
	 */
	public static void loadResources(CTAbstractAction control, String name)
	{
		control.loadResources(BUNDLE_STANDARDACTIONS, name);
		// The resource name doubles as the action command, so listeners can tell actions apart by
		// the same id used in the bundle.
		control.putValue(Action.ACTION_COMMAND_KEY, name);
	}
}

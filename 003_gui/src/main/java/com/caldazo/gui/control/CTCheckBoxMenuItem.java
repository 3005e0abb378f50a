package com.caldazo.gui.control;

import com.caldazo.gui.help.spi.CTHelpComponent;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

/**
 * JCheckBoxMenuItem con carga de recursos localizados.
 * <p>
 * Añade al control estandar la carga de recursos localizados
 * y la interacción con el sistema de contectHelp.
 */
public class CTCheckBoxMenuItem extends JCheckBoxMenuItem implements CTHelpComponent
{
	public static final String RESOURCE_TEXT = ".control.text";
	public static final String RESOURCE_TOOLTIPTEXT = ".control.tooltiptext";
	public static final String RESOURCE_ICON = ".control.icon";
	public static final String RESOURCE_DISABLEDICON = ".control.disabledicon";
	public static final String RESOURCE_MNEMONIC = ".control.mnemonic";
	public static final String RESOURCE_ACCELERATOR = ".control.accelerator";

	/** Fichero de contectHelp asociado al componente. */
	private String helpSet;

	/** Identificador del lugar en el fichero de contectHelp. */
	private String helpId;

	/**
	 * Creates an initially unselected check box menu item
	 * with no set text or icon.
	 */
	public CTCheckBoxMenuItem()
	{
		super();
	}

	/**
	 * Creates a JCheckBoxMenuItem where properties are taken from the
	 * Action supplied.
	 */
	public CTCheckBoxMenuItem(Action a)
	{
		super(a);
	}

	/**
	 * Creates an initially unselected check box menu item
	 * with the specified text.
	 *
	 * @param text  the text of the check box menu item.
	 */
	public CTCheckBoxMenuItem(String text)
	{
		super(text);
	}

	/**
	 * Creates a check box menu item with the specified text
	 * and selection state.
	 *
	 * @param text the text of the check box menu item.
	 * @param state the selected state of the check box menu item
	 */
	public CTCheckBoxMenuItem(String text, boolean state)
	{
		super(text, state);
	}

	/**
	 * Creates a check box menu item with the specified text
	 * and icon.
	 *
	 * @param text  the text of the check box menu item.
	 * @param icon  the icon of the check box menu item.
	 */
	public CTCheckBoxMenuItem(String text, Icon icon)
	{
		super(text, icon);
	}

	/**
	 * Creates a check box menu item with the specified text, icon, and
	 * selection state.
	 *
	 * @param text The text of the check box menu item.
	 * @param icon The icon of the check box menu item.
	 * @param b The selected state of the check box menu item
	 */
	public CTCheckBoxMenuItem(String text, Icon icon, boolean b)
	{
		super(text, icon, b);
	}

	/**
	 * Devuelve la ubicaci&oacute;n exacta del p&aacute;rrafo dentro del fichero
	 * de ayuda.
	 *
	 * @return Identificador del p&aacute;rrafo.
	 */
	public String getHelpId()
	{
		return this.helpId;
	}

	/**
	 * Devuelve el fichero de ayuda asociado al componente.
	 *
	 * @return Fichero de ayuda.
	 */
	public String getHelpSet()
	{
		return this.helpSet;
	}

	/**
	 * Establece la ubicaci&oacute;n exacta del p&aacute;rrafo dentro del fichero
	 * de ayuda.
	 *
	 * @param value Identificador del p&aacute;rrafo.
	 */
	public void setHelpId(String value)
	{
		this.helpId = value;
	}

	/**
	 * Coloca el <i>helpKey</i> y el <i>helpSet</i> asociados al componente.
	 *
	 * @param set Fichero de ayuda.
	 * @param Id <i>helpKey</i>  asociado al componente.
	 */
	public void setHelpInfo(String set, String Id)
	{
		this.helpSet = set;
		this.helpId = Id;
	}

	/**
	 * Establece el fichero de ayuda asociado al componente.
	 *
	 * @param value Fichero de ayuda.
	 */
	public void setHelpSet(String value)
	{
		this.helpSet = value;
	}
	
	/**
	 * Same as CTCheckBox.loadResources, plus the accelerator, which only menu items support here.
	 */
	public void loadResources(String bundleName, String resourceName)
	{
		CTUILocalResource bundle = CTResourceHelper.loadLocalResource(bundleName);

		if(bundle == null)
			return;

		// A missing text entry becomes "" so the menu item never keeps old text.
		String text = bundle.loadString(resourceName + RESOURCE_TEXT);
			
		if(text == null)
			text = "";
			
		this.setText(text);
			
		// The tooltip is set as loaded. It is not trimmed, so a blank entry is kept as given.
		this.setToolTipText(bundle.loadString(resourceName + RESOURCE_TOOLTIPTEXT));
		
		this.setMnemonic(bundle.loadChar(resourceName + RESOURCE_MNEMONIC));
		
		this.setIcon(bundle.loadIcon(resourceName + RESOURCE_ICON));
		this.setDisabledIcon(bundle.loadIcon(resourceName + RESOURCE_DISABLEDICON));
		
		String acceleratorKey = bundle.loadString(resourceName + RESOURCE_ACCELERATOR);

		// Without an accelerator entry, any accelerator already set is kept, unlike
		// CTAbstractAction, which clears it.
		if(acceleratorKey != null)
			this.setAccelerator(KeyStroke.getKeyStroke(acceleratorKey));
	}

}

package com.caldazo.gui.control;

import com.caldazo.gui.help.spi.CTHelpComponent;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 * Control CheckBox.
 * Añade al control estandar la carga de recursos localizados
 * y la interacción con el sistema de contectHelp.
 */
public class CTCheckBox extends JCheckBox implements CTHelpComponent
{
	public static final String RESOURCE_TEXT = ".control.text";
	public static final String RESOURCE_TOOLTIPTEXT = ".control.tooltiptext";
	public static final String RESOURCE_ICON = ".control.icon";
	public static final String RESOURCE_DISABLEDICON = ".control.disabledicon";
	public static final String RESOURCE_MNEMONIC = ".control.mnemonic";
	
	/** Fichero de contectHelp asociado al componente. */
	protected String helpSet = null;

	/** Identificador del lugar en el fichero de contectHelp. */
	protected String helpId = null;

	/**
	 * Creates an initially unselected check box button with no text, no icon.
	 */
	public CTCheckBox()
	{
		super();
	}

	/**
	 * Creates a JCheckBox where properties are taken from the
	 * Action supplied.
	 * @param a The Action on which to base the JCheckBox properties.
	 */
	public CTCheckBox(Action a)
	{
		super(a);
	}

	/**
	 * Creates an initially unselected check box with an icon.
	 * @param icon the Icon image to display.
	 */
	public CTCheckBox(Icon icon)
	{
		super(icon);
	}

	/**
	 * Creates a check box with an icon and specifies whether
	 * or not it is initially selected.
	 * @param icon the Icon image to display.
	 * @param selected a boolean value indicating the initial selection
	 * state.  If true the check box is selected, otherwise not.
	 */
	public CTCheckBox(Icon icon, boolean selected)
	{
		super(icon, selected);
	}

	/**
	 * Creates a check box with text and specifies whether
	 * or not it is initially selected.
	 * @param text The text of the check box.
	 * @param selected a boolean value indicating the initial selection
	 * state.  If true the check box is selected, otherwise not.
	 */
	public CTCheckBox(String text, boolean selected)
	{
		super(text, selected);
	}

	/**
	 * Creates an initially unselected check box with text.
	 * @param text the text of the check box.
	 */
	public CTCheckBox(String text)
	{
		super(text);
	}

	/**
	 * Creates a check box with the specified text and icon,
	 * and sets the initial state
	 * @param text  the text of the check box
	 * @param icon  the Icon image to display
	 * @param selected the initial selection state
	 */
	public CTCheckBox(String text, Icon icon, boolean selected)
	{
		super(text, icon, selected);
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
	 * Establece el fichero de ayuda asociado al componente.
	 *
	 * @param value Fichero de ayuda.
	 */
	public void setHelpSet(String value)
	{
		this.helpSet = value;
	}
	
	/**
	 * Coloca el <i>helpKey</i> y el <i>helpSet</i> asociados al componente.
	 *
	 * @param set Fichero de ayuda.
	 * @param key <i>helpKey</i>  asociado al componente.
	 */
	public void setHelpInfo(String set, String key)
	{
		this.helpId = key;
		this.helpSet = set;
	}
	
	
	
	/**
	 * If the bundle cannot be loaded, the check box is left unchanged.
	 */
	public void loadResources(String bundleName, String resourceName)
	{
		CTUILocalResource bundle = CTResourceHelper.loadLocalResource(bundleName);

		if(bundle == null)
			return;

		String text = bundle.loadString(resourceName + RESOURCE_TEXT);
			
		// A missing text entry becomes "", so no stale label remains.
		if(text == null)
			text = "";
			
		this.setText(text);
			
		// Unlike CTButton, the tooltip is not trimmed; a blank entry produces an empty tooltip.
		this.setToolTipText(bundle.loadString(resourceName + RESOURCE_TOOLTIPTEXT));
		
		// The loaded char is applied as the mnemonic without checking whether the entry exists.
		this.setMnemonic(bundle.loadChar(resourceName + RESOURCE_MNEMONIC));
		
		// A missing icon entry sets the icon to whatever loadIcon returns, replacing the default
		// check mark if that is non-null.
		this.setIcon(bundle.loadIcon(resourceName + RESOURCE_ICON));
		this.setDisabledIcon(bundle.loadIcon(resourceName + RESOURCE_DISABLEDICON));
	}
	
}

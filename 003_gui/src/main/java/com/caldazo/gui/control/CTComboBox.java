package com.caldazo.gui.control;

import com.caldazo.gui.help.spi.CTHelpComponent;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;

import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Componente ComboBox.
 * Añade al control estandar la carga de recursos localizados
 * y la interacción con el sistema de contectHelp.
 */
public class CTComboBox extends JComboBox implements CTHelpComponent
{
	/**
	 * Only the tooltip is loaded, since a combo box has no text, icon or mnemonic of its own.
	 */
	public static final String RESOURCE_TOOLTIPTEXT = ".control.tooltiptext";
		
	/** Fichero de contectHelp asociado al componente. */
	protected String helpSet = null;

	/** Identificador del lugar en el fichero de contectHelp. */
	protected String helpId = null;
	
	/**
	 * Creates a <code>CTComboBox</code> with a default data model.
	 *
	 * @see javax.swing.JComboBox#JComboBox()
	 */
	public CTComboBox()
	{
		super();
	}
	
	/**
	 * Creates a <code>CTComboBox</code> that contains the elements
	 * in the specified array. By default the first item in the array
	 * (and therefore the data model) becomes selected.
	 *
	 * @param items  an array of objects to insert into the combo box
	 *
	 * @see javax.swing.JComboBox#JComboBox(Object[])
	 */
	public CTComboBox(Object[] items)
	{
		super(items);
	}
	
	/**
     * Creates a <code>CTComboBox</code> that contains the elements
     * in the specified Vector.  By default the first item in the vector
     * (and therefore the data model) becomes selected.
     *
     * @param items  an array of vectors to insert into the combo box
     *
     * @see javax.swing.JComboBox#JComboBox(Vector)
     */
	public CTComboBox(Vector items)
	{
		super(items);
	}
	
    /**
     * Creates a <code>CTComboBox</code> that uses the argument model
     * to contain the combo box's list elements.
     *
     * @param aModel the model to use for the combo box
     *
     * @see javax.swing.JComboBox#JComboBox(ComboBoxModel)
     */
	public CTComboBox(ComboBoxModel aModel)
	{
		super(aModel);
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
	 * If the bundle cannot be loaded, the tooltip is left unchanged. The tooltip is not trimmed,
	 * so a blank entry is kept as given.
	 */
	public void loadResources(String bundleName, String resourceName)
	{
		CTUILocalResource bundle = CTResourceHelper.loadLocalResource(bundleName);

		if(bundle == null)
			return;

		this.setToolTipText(bundle.loadString(resourceName + RESOURCE_TOOLTIPTEXT));
	}
	
	/**
	 * Passes the item straight to the editor, replacing JComboBox's own handling of the editor.
	 */
	public void configureEditor (ComboBoxEditor anEditor, Object anItem)
	{
		anEditor.setItem (anItem);
	}
	  
}

package com.caldazo.gui.control;

import com.caldazo.gui.help.spi.CTHelpComponent;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * JList that carries help set and help id for context help and can take its tooltip from a
 * resource bundle.
 */
public class CTList extends JList implements CTHelpComponent {

	/**
	 * Appended to a resource id, e.g. id "users" reads key "users.control.tooltiptext".
	 */
	public static final String RESOURCE_TOOLTIPTEXT = ".control.tooltiptext";
	protected String helpSet = null;
	protected String helpId = null;

	public CTList() {
		super();
	}

	public CTList(ListModel dataModel) {
		super(dataModel);
	}

	public CTList(Object[] listData) {
		super(listData);
	}

	public CTList(Vector listData) {
		super(listData);
	}

	/* ======= WE HAVE HERE THE HELPSET RELATED STUFF ======= */
    /**
     * Returns the associated id.
     *
     * @return the help id
     */
    public String getHelpId() {
        return helpId;
    }

    /**
     * Returns the associated helpset.
     *
     * @return the help set name
     */
    public String getHelpSet() {
        return helpSet;
    }

    /**
     * Sets the help id of this component.
     *
     * @param helpId the help id
     */
    public void setHelpId(String helpId) {
        this.helpId = helpId;
    }

    /**
     * Sets the help set of this component.
     *
     * @param helpSet the help set name
     */
    public void setHelpSet(String helpSet) {
        this.helpSet = helpSet;
    }

    /**
     * Sets the help information for this component.
     *
     * @param helpSet the help set name
     * @param helpId the help id
     */
    public void setHelpInfo(String helpSet, String helpId) {
        this.helpId = helpId;
        this.helpSet = helpSet;
    }
    
	/* ======= WE HAVE HERE THE i18n STUFF ======= */
    
	/**
	 * Loads UI resource from the resource bundle with resourceId
	 * @param resourceBundle
	 * @param resourceId
	 */
	public void loadResources(String resourceBundle, String resourceId) {
		CTUILocalResource resource = CTResourceHelper.loadLocalResource(resourceBundle);
		// When the bundle cannot be loaded the tooltip is left unchanged.
		if(resource == null) return;

		// Only the tooltip is loaded; list data and other properties stay as the caller set them.
		setToolTipText(resource.loadString(resourceId + RESOURCE_TOOLTIPTEXT));
	}

}

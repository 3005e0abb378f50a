package com.caldazo.gui.psheet.spi;

import com.caldazo.gui.form.CTPanel;

import java.awt.BorderLayout;
import java.awt.Component;

/**
 * Container component for adding custom GUIs to the PropertyPageDesciptor
 */
public abstract class CTPropertyPagePanel extends CTPanel {

    /**
     * The data model this page is viewing
     */
    protected CTPropertyPageDataModel dataModel = null;

    /**
     * Never null after construction, since the two-argument constructor skips a null title;
     * setPageTitle can still store null.
     */
    protected String pageTitle = "";
    
    
    /**
     * Constructor
     * @param dm the dataModel for the pageDescriptor
     */
    public CTPropertyPagePanel(CTPropertyPageDataModel dm) {
        this.dataModel = dm;

		// The layout is set before initComponent, so components added later are placed by the
		// BorderLayout.
		setLayout (new BorderLayout () );
        initComponent();
        
    }

    /**
     * Constructor
     * @param dm the dataModel for the pageDescriptor
     * @param title the page title, ignored if null
     */
    public CTPropertyPagePanel(CTPropertyPageDataModel dm, String title) {
        // The model is stored and the layout set before the title, so a subclass reading pageTitle
        // during construction sees the empty string.
        this(dm);
        if (title != null)
        {
        	pageTitle = title;
        }
    }
    
    private void initComponent() {
	}
    
    /**
     * Set the data model for this page
     * @param dm The data model
     */
    public void setDataModel(CTPropertyPageDataModel dm) {
        this.dataModel = dm;
    }

    /**
     * Retireve the data model for the page
     * @return the data model for the page
     */
    public CTPropertyPageDataModel getDataModel() {
        return dataModel;
    }
    
    /**
     * Get this page title 
     * @return page title
     */
    public String getPageTitle() {
    	return pageTitle;
    }
    
    /**
     * Set this page title 
     * @param s page title
     */
    public void setPageTitle(String s) {
    	pageTitle = s;
    }

    public void addMainPanelComponent (Component comp ) {
    	// Added without a constraint, so BorderLayout places it at CENTER and each new call
    	// replaces the previous component there.
    	this.add (comp);
    }


}

package com.caldazo.gui.psheet;

import com.caldazo.gui.psheet.spi.CTPropertyPageDataModel;
import com.caldazo.gui.psheet.spi.CTPropertyPagePanel;

/**
 * This class is the default implementation a property page panel.
 *
 */
public class CTDefaultPropertyPagePanel extends CTPropertyPagePanel {
    /**
     * Construct the default property page with the given property page data
     * model and the given text as page title.
     *
     * @param propPageDModel The property page data model.
     * @param pageTitle The text to use as page title.
     */
    public CTDefaultPropertyPagePanel(CTPropertyPageDataModel propPageDModel, String pageTitle) {
        // The title is handled entirely by the superclass constructor.
        super(propPageDModel, pageTitle);
    }

    /**
     * Construct the default property page with the given property page data
     * model and the default name for text.
     *
     * @param propPageDModel The property page data model.
     */
    public CTDefaultPropertyPagePanel(CTPropertyPageDataModel propPageDModel) {
        // The superclass picks the default page title.
        super(propPageDModel);
    }

}

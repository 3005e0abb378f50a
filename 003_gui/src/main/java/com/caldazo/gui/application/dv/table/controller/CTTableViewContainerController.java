package com.caldazo.gui.application.dv.table.controller;

import com.caldazo.gui.application.dv.table.view.CTTableContainerView;
import com.caldazo.gui.application.view.CTDetailView;

/**
 * Table view controller using a table container view.
 */
public abstract class CTTableViewContainerController
    extends CTTableViewController {

    /**
     * Default constructor
     */
    public CTTableViewContainerController() {
        super();
    }

    /* (non-Javadoc)
     * @see com.caldazo.gui.application.dv.table.controller.CTTableViewController#buildView()
     */
    public CTDetailView buildView() {
        // Only the view differs from the parent; the table setup in the parent constructor is
        // unchanged.
        return new CTTableContainerView();
    }
}

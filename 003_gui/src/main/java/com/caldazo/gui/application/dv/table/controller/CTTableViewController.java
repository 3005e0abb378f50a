package com.caldazo.gui.application.dv.table.controller;

import com.caldazo.gui.application.controller.CTDetailViewController;
import com.caldazo.gui.application.dv.table.spi.CTTableServiceInfo;
import com.caldazo.gui.application.dv.table.spi.CTTableView;
import com.caldazo.gui.application.dv.table.view.CTDefaultTableView;
import com.caldazo.gui.application.spi.CTDetailViewInfo;
import com.caldazo.gui.application.view.CTAsyncDetailView;
import com.caldazo.gui.application.view.CTDetailView;
import com.caldazo.gui.control.table.entity.CTTableEntity;

import java.util.List;

/**
 * Detail view controller for table view.
 *
 */
public abstract class CTTableViewController extends CTDetailViewController {

    /**
     * Default constructor.
     */
    public CTTableViewController() {
        super();

        // Called from the constructor, so subclasses must return the location without relying on
        // their own fields, which are not yet set.
        CTTableMetadata metadata = new CTTableMetadata(getMetaDataLocation());

        List columns = metadata.getColumnDescriptors();
        List renderers = metadata.getRendererDescriptors();

        // The child controller has to exist before getView() below, since the table view is taken
        // from it.
        setChildController(new CTTableController(columns, renderers));
        getChildController().setParentController(this);

        // The built view must implement CTTableView, or this cast fails.
        CTTableView v = (CTTableView) getView();
        // The view is also assumed to be a CTAsyncDetailView in initialize and setDetailViewInfo.
        v.setTableView(getChildController().getView());
    }

    /**
     * Builds the default table view.
     *
     * @return the view
     */
    public CTDetailView buildView() {
        return new CTDefaultTableView();
    }

    /**
     * Returns the location of the table metadata resource.
     *
     * @return the metadata location
     */
    public abstract String getMetaDataLocation();

    /* (non-Javadoc)
     * @see com.caldazo.gui.application.controller.CTDetailViewController#initialize()
     */
    public void initialize() {
        ((CTAsyncDetailView) view).start();
    }

    /* (non-Javadoc)
     * @see com.caldazo.gui.application.controller.CTDetailViewController#reset()
     */
    public void reset() {
        CTTableController ctrl = (CTTableController) getChildController();
        ctrl.reset();
    }

    /**
     * Stops the progress display and shows the entities of the given info.
     *
     * @param info the table service info, may be null
     *
     * @return always true
     */
    public boolean setDetailViewInfo(CTDetailViewInfo info) {
        ((CTAsyncDetailView) view).stop();

        // A null info only stops the progress display and keeps the current rows.
        if (info != null) {
            // Any non-null info must be a CTTableServiceInfo, or this cast fails.
            CTTableServiceInfo result = (CTTableServiceInfo) info;

            CTTableEntity[] entities = result.getTableEntities();
            CTTableController ctrl = (CTTableController) getChildController();
            ctrl.setTableEntities(entities);
        }

        return true;
    }
}

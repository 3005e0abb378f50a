package com.caldazo.gui.psheet;

import com.caldazo.gui.psheet.event.CTPropertySheetApplyHelper;
import com.caldazo.gui.psheet.event.CTPropertySheetCancelHelper;
import com.caldazo.gui.psheet.event.CTPropertySheetListener;
import com.caldazo.gui.psheet.event.CTPropertySheetListeners;
import com.caldazo.gui.psheet.event.CTPropertySheetOKHelper;
import com.caldazo.gui.psheet.spi.CTPropertyPagePanel;
import com.caldazo.gui.psheet.spi.CTPropertySheet;
import com.caldazo.gui.psheet.spi.CTPropertySheetView;

/**
 * This class is the default implementation of the
 * <code>CTPropertySheet</code> interface.
 *
 */
public class CTDefaultPropertySheet implements CTPropertySheet {
    /** The property sheet view to use with this property sheet. */
    protected CTPropertySheetView pSheetView = null;

    /** The listeners list. */
    protected CTPropertySheetListeners pSheetListeners = null;

    /**
     * Build the property sheet with a `null' view. So the
     * <code>CTPropertySheetView</code> object
     * has to be set using the <code>setPropertySheetView(CTPropertySheetView)</code>
     * method. This constructor allows possible customization in the <code>CTPropertySheetView</code>
     * creation.
     */
    public CTDefaultPropertySheet() {
        // With this constructor the view stays null until setPropertySheetView is called.
        // addPropertyPage fails before that.
        pSheetListeners = new CTPropertySheetListeners();
    }

    /**
     * Builds the property sheet with the specified array of pages and the associated
     * default view (<code>CTDefaultPropertySheetView</code>).
     *
     * @param pages An array of pages.
     */
    public CTDefaultPropertySheet(CTPropertyPagePanel[] pages) {
        // The view receives this sheet so its command panel can forward ok and cancel to it.
        pSheetView = new CTDefaultPropertySheetView(pages, this);

        // Listeners are created in both constructors, so notifying them never depends on whether a
        // view exists.
        pSheetListeners = new CTPropertySheetListeners();
    }

    /** {@inheritDoc} */
    public CTPropertySheetView getPropertySheetView() {
        return pSheetView;
    }

    /** {@inheritDoc} */
    public void setPropertySheetView(CTPropertySheetView pSheetView) {
        this.pSheetView = pSheetView;
    }

    /** {@inheritDoc} */
    public void addPropertyPage(CTPropertyPagePanel page) {
        // This delegates to the view, so it requires a view to have been set or built.
        pSheetView.addPropertyPage(page);
    }

    public void startPropertySheet() {
    }

    /** {@inheritDoc} */
    public void addPropertySheetListener(CTPropertySheetListener list) {
        pSheetListeners.addPropertySheetListener(list);
    }

    /** {@inheritDoc} */
    public void removePropertySheetListener(CTPropertySheetListener list) {
        pSheetListeners.removePropertySheetListener(list);
    }

    /** {@inheritDoc} */
    public void cancel() {
        // Each call creates a new helper that selects the listener method for this notification.
        pSheetListeners.notifyPropertySheetListeners(new CTPropertySheetCancelHelper(), this);
    }

    /** {@inheritDoc} */
    public void ok() {
        // Listeners are notified with this sheet as the source.
        pSheetListeners.notifyPropertySheetListeners(new CTPropertySheetOKHelper(), this);
    }

    /** {@inheritDoc} */
    public void apply() {
        // Apply uses the same notification path as ok and cancel, with its own helper.
        pSheetListeners.notifyPropertySheetListeners(new CTPropertySheetApplyHelper(), this);
    }
}

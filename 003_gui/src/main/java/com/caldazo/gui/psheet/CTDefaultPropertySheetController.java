package com.caldazo.gui.psheet;

import com.caldazo.gui.psheet.spi.CTPropertyPageController;

/**
 * This class is the default implementation of a property sheet controller. It
 * does nothing. It's useful for library's users who want to use the property
 * sheet controller mechanism without write an implementation class that does
 * nothing.
 *
 */
public class CTDefaultPropertySheetController implements CTPropertyPageController {

    /** {@inheritDoc} */
    public void ok() {}

    /** {@inheritDoc} */
    public void cancel() {}

    /** {@inheritDoc} */
    public void apply() {}

}

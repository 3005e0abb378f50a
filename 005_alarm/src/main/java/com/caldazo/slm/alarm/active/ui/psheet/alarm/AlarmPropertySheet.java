package com.caldazo.slm.alarm.active.ui.psheet.alarm;

import com.caldazo.sm.slm.ui.psheet.GenericPropertyDataModel;
import com.caldazo.sm.slm.ui.psheet.GenericPropertySheet;

/**
 * Property sheet for an alarm.
 */
public class AlarmPropertySheet extends GenericPropertySheet
{   
    /**
     * Constructor adds the alarm details page to the sheet.
     */
    public AlarmPropertySheet(GenericPropertyDataModel dataModel)
    {
        // The sheet holds one page; the page is filled from the data model as it is built.
        super.addPropertyPage( new AlarmDetailsPage( dataModel ) );
    }
}

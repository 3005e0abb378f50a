/*
 * Opens the alarm property dialog. After the superclass activation, it titles the dialog with the
 * localized alarm title and the node label, makes it resizable and shows it, while
 * getPropertySheet supplies an AlarmPropertySheet built on the given data model.
 */
package com.caldazo.slm.alarm.active.ui.psheet.alarm;

import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.lang.CTStringBuffer;
import com.caldazo.sm.slm.ui.activation.UIActivationData;
import com.caldazo.sm.slm.ui.psheet.AbstractActivatableSheet;
import com.caldazo.sm.slm.ui.psheet.GenericPropertyDataModel;
import com.caldazo.sm.slm.ui.psheet.GenericPropertySheet;
import com.caldazo.sm.slm.ui.psheet.PropertyActivationData;

/**
 * Dialog container for the alarm property sheet.
 */
public class ActivateableAlarmSheet extends AbstractActivatableSheet
{
    /**
     * Activates the frame.
     *
     * @param uiad UIActivationData
     */
    public void activate( UIActivationData uiad )
    {
        super.activate( uiad );
        
        CTUILocalResource resource = AlarmPropertyBundle.getUILocalResource();
        CTStringBuffer sb = new CTStringBuffer();
        // The title is the localized alarm dialog title, a dash and the node label, e.g. "Alarm
        // Properties - router1".
        sb.append(resource.loadString("slm.property.alarm.dialog.title"));
        sb.append(" - " );
        // uiad must be a PropertyActivationData, or this cast throws ClassCastException.
        sb.append(((PropertyActivationData)uiad).getNodeLabel());
        
        super.dialog.setTitle( sb.toString() );
        super.dialog.setResizable( true );
        // The dialog is shown only after its title and resizability are set.
        super.dialog.show();
        
    }
    /* (non-Javadoc)
     * @see com.caldazo.sm.slm.ui.psheet.AbstractActivatableSheet#getPropertySheet(com.caldazo.sm.slm.ui.psheet.GenericPropertyDataModel)
     */
    protected GenericPropertySheet getPropertySheet( GenericPropertyDataModel dataModel )
    {
        return new AlarmPropertySheet( dataModel );   
    }
    
}

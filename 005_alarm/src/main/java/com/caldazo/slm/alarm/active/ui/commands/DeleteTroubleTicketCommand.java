package com.caldazo.slm.alarm.active.ui.commands;

import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.slm.alarm.active.ui.data.AlarmData;
import com.caldazo.sm.slm.ui.activation.UIActivationNode;
import com.caldazo.sm.slm.ui.command.CommandsBundle;
import com.caldazo.sm.ttsystem.system.TTSystemException;
import com.caldazo.sm.ttsystem.system.TTSystemProxy;

/**
 * Deletes the trouble ticket of the managed alarm and unlinks it from the alarm.
 */
public class DeleteTroubleTicketCommand extends AbstractAlarmCommand {

    /**
     * constructor
     */
    public DeleteTroubleTicketCommand(UIActivationNode activationNode) {
        super(activationNode);
    }

    /** 
     * @see AbstractAlarmCommand#execute()
     */
    public void execute() {
        
        try {
            // open the interface to the TT system
            TTSystemProxy ttSystemProxy = new TTSystemProxy();

            // get the alarm whose trouble ticket needs to be deleted
            AlarmData alarmAcc = (AlarmData) getDataAccessor();

            // extract the Trouble Ticket Id from the managed alarm
            String ttId = alarmAcc.getTroubleTicketId();

            try {
                // delete the object from the third-party TT system
                ttSystemProxy.delete(ttId);

                // unlink the Trouble Ticket from the managed alarm
                long alarmId = alarmAcc.getAlarmId();
                // An empty string marks the alarm as having no ticket.
                getServiceConnection().setTroubleTicketId(alarmId, "");

            }
            catch (TTSystemException e) {
                CTMessageDialog dialog = CTMessageDialog.createInstance(null, true);
                CTUILocalResource bundle = CommandsBundle.getUILocalResource();
                String title = bundle.loadString("rm.command.fail.title");
                String msg = e.getMessage();
                dialog.showMessage(title, msg);
            }
        }
        catch (Exception e) {
            // Also catches a failed cast when the accessor is not AlarmData.
            this.display(false, e);
        }
    }
}

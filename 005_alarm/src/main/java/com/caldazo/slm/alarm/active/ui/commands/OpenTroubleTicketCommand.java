package com.caldazo.slm.alarm.active.ui.commands;

import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.slm.alarm.active.ui.data.AlarmData;
import com.caldazo.sm.slm.ui.activation.UIActivationNode;
import com.caldazo.sm.slm.ui.command.CommandsBundle;
import com.caldazo.sm.ttsystem.system.TTSystemException;
import com.caldazo.sm.ttsystem.system.TTSystemProxy;

/**
 * Opens the trouble ticket of the managed alarm in the TT system.
 */
public class OpenTroubleTicketCommand extends AbstractAlarmCommand {

    /**
     * constructor
     */
    public OpenTroubleTicketCommand(UIActivationNode activationNode) {
        super(activationNode);
    }

    /** 
     * @see AbstractAlarmCommand#execute()
     */
    public void execute() {

        try {
            // open the interface to the TT system
            TTSystemProxy ttSystemProxy = new TTSystemProxy();

            // get the alarm whose trouble ticket needs to be opened
            AlarmData alarmAcc = (AlarmData) getDataAccessor();

            // extract the Trouble Ticket Id from the managed alarm
            String ttId = alarmAcc.getTroubleTicketId();

            try {
                // open the object from the third-party TT system
                ttSystemProxy.open(ttId);
            }
            catch (TTSystemException ex) {
                // Only ticket system failures reach this dialog; other exceptions go to display.
                CTMessageDialog dialog = CTMessageDialog.createInstance(null, true);
                CTUILocalResource bundle = CommandsBundle.getUILocalResource();
                String title = bundle.loadString("rm.command.fail.title");
                String msg = ex.getMessage();
                dialog.showMessage(title, msg);
            }
        }
        catch (Exception e) {
            this.display(false, e);
        }
    }
}

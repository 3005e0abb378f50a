package com.caldazo.slm.alarm.active.ui.commands;

import com.caldazo.slm.alarm.active.ui.data.AlarmData;
import com.caldazo.sm.slm.ui.activation.UIActivationNode;

/**
 * Removes the link between the managed alarm and its trouble ticket.
 */
public class UnsetTroubleTicketCommand extends AbstractAlarmCommand {

    /**
     * constructor
     */
    public UnsetTroubleTicketCommand(UIActivationNode activationNode) {
        super(activationNode);
    }

    /** 
     * @see AbstractAlarmCommand#execute()
     */
    public void execute() {

        try {
            // get the alarm whose trouble ticket link needs to be reset
            AlarmData alarmAcc = (AlarmData) getDataAccessor();

            // reset Trouble Ticket Id
            long alarmId = alarmAcc.getAlarmId();
            // Only the link is cleared; the ticket in the ticket system is left as it is.
            getServiceConnection().setTroubleTicketId(alarmId, "");
        }
        catch (Exception e) {
            // Any failure, including a wrong accessor type, ends in the generic error dialog.
            this.display(false, e);
        }
    }
}

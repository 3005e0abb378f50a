package com.caldazo.slm.alarm.active.ui.commands;

import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.slm.alarm.active.ui.data.AlarmData;
import com.caldazo.sm.slm.ui.activation.UIActivationNode;
import com.caldazo.sm.slm.ui.command.CommandsBundle;
import com.caldazo.sm.ttsystem.system.TTContext;
import com.caldazo.sm.ttsystem.system.TTSystemException;
import com.caldazo.sm.ttsystem.system.TTSystemProxy;

/**
 * Creates a trouble ticket for the managed alarm and links it to the alarm.
 */
public class CreateTroubleTicketCommand extends AbstractAlarmCommand {

    /**
     * constructor
     */
    public CreateTroubleTicketCommand(UIActivationNode activationNode) {
        super(activationNode);
    }

    /** 
     * @see AbstractAlarmCommand#execute()
     */
    public void execute() {

        try {
            // get the alarm that needs a trouble ticket
            AlarmData alarmAcc = (AlarmData) getDataAccessor();

            // open the interface to the TT system
            TTSystemProxy ttSystemProxy = new TTSystemProxy();

            // populate the input to the create()-call
            TTContext ttContext = new TTContext();

            ttContext.setSeverity(alarmAcc.getSeverity().toString());
            ttContext.setAdditionalInfo(alarmAcc.getAdditionalInformationMap());

            try {

                // Create an object in the third-party TT system
                String ttId = ttSystemProxy.create(ttContext);

                // An empty or null id must not be stored against the alarm.
                if ((ttId == null) || 
                    (ttId.length() == 0)) {
                    IllegalStateException e = new IllegalStateException("Invalid Trouble Ticket Id returned");
                    category.error(e);
                    // Rethrown unchecked, so the outer catch shows the generic failure dialog.
                    throw e;
                }

                // link the soon-to-be Trouble Ticket to the managed alarm
                long alarmId = alarmAcc.getAlarmId();
                // The link is stored only after the ticket has been created.
                getServiceConnection().setTroubleTicketId(alarmId, ttId);

            }
            catch (TTSystemException e) {
                // Ticket system errors get a plain message dialog with the exception text instead
                // of the generic error dialog.
                CTMessageDialog dialog = CTMessageDialog.createInstance(null, true);
                CTUILocalResource bundle = CommandsBundle.getUILocalResource();
                String title = bundle.loadString("rm.command.fail.title");
                String msg = e.getMessage();
                dialog.showMessage(title, msg);
            }
        }
        catch (Exception e) {
            this.display(false, e);
        }
    }
}

package com.caldazo.slm.alarm.active.ui.menus;

import com.caldazo.slm.alarm.active.ui.commands.OpenTroubleTicketCommand;
import com.caldazo.slm.alarm.active.ui.data.AlarmData;
import com.caldazo.sm.slm.ui.activation.UIActivationNode;
import com.caldazo.sm.slm.ui.activation.UIActivationNodeList;
import com.caldazo.sm.slm.ui.data.DataAccessor;
import com.caldazo.sm.slm.ui.menu.GenericMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu item that opens the trouble ticket of the selected alarm; it starts disabled and is enabled
 * only by validateState.
 */
public class OpenTroubleTicketItem extends GenericMenuItem implements ActionListener {

    protected UIActivationNode context = null;

    public OpenTroubleTicketItem() {
        super();
        super.addActionListener(this);
        super.setEnabled(false);


        super.loadResources("sm/slm/monitor/alarm/ui/menus/AlarmMenus", "slm.alarm.menu.trouble.ticket.open");
    }

    public String getApplicationContext() {
        return "ALARMUI";
    }
    

    /**
     * MenuItem can be clicked, and thus enabled, if an ALARM with a Trouble Ticket ID
     * is selected and the node is enabled for permission code 201.
     */
    public void validateState(UIActivationNode ctxt) {

        // no node, leave the state unchanged
        if (ctxt == null) return;

        boolean enabledContext = ctxt.isEnabled(201);

        // Without permission 201 the item is disabled, whatever data the node holds.
        if (!enabledContext) {
            super.setEnabled(false);
            return;
        }


        // Now, we check if the data accessor has a Trouble Ticket id set string

        String ttid = null;

        DataAccessor dataAccessor = ctxt.getDataAccessor();
        // instanceof is false for null, so a node without AlarmData leaves ttid null and the item
        // disabled.
        if (dataAccessor instanceof AlarmData) {
            AlarmData data = (AlarmData)dataAccessor;
            if (data != null)
                ttid = data.getTroubleTicketId();
        }

        if (ttid != null) {
            super.setEnabled(true);
            // The node is kept only when the item is enabled, so actionPerformed acts on the last
            // node that qualified.
            this.context = ctxt;
        } else
            super.setEnabled(false);



    }
    
    public void actionPerformed(ActionEvent event) {
        //exécution de la commande associée au menu
        OpenTroubleTicketCommand command = new OpenTroubleTicketCommand(context);
        command.execute();
    }

    /**
     * Only the first node of the list is validated.
     */
    public void validateState(UIActivationNodeList ctxt) {
        // Takes the first node only; an empty list disables the item.
        if (!ctxt.iterator().hasNext()) {
            super.setEnabled(false);
            return;
        }
        validateState((UIActivationNode) ctxt.iterator().next());
    }
}

/*
 * Wizard data model that pushes its alarm data into each command it is given.
 */
package com.caldazo.slm.alarm.active.ui.wizards.ticket;

import com.caldazo.slm.alarm.active.ui.data.AlarmData;
import com.caldazo.sm.slm.ui.command.UICommand;
import com.caldazo.sm.slm.ui.wizard.GenericWizardDataModel;

public class TroubleTicketDataModel
    extends GenericWizardDataModel {

  protected AlarmData accessor = null;

  public void setUICommand(UICommand command) {
    super.setUICommand(command);

    // Runs after super.setUICommand, so super.command already refers to the new command; the same
    // accessor both populates it and becomes its data accessor.
    super.command.populate(accessor);
    super.command.setDataAccessor(accessor);
  }

}

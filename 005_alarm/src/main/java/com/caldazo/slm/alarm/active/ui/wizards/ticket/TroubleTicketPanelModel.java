/*
 * Panel model that builds one trouble ticket panel and registers it under that panel's own step
 * label.
 */
package com.caldazo.slm.alarm.active.ui.wizards.ticket;

import com.caldazo.sm.slm.ui.wizard.GenericWizardPanelModel;

public class TroubleTicketPanelModel
    extends GenericWizardPanelModel {

  public TroubleTicketPanelModel(boolean modifyMode) {
    TroubleTicketPanel ticketPanel = new TroubleTicketPanel();
    super.addWizardPanel(ticketPanel.getStepLabel(), ticketPanel, 1);
  }

}

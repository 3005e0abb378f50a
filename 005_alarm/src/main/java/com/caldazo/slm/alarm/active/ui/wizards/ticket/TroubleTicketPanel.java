/*
 * Single wizard step for entering a trouble ticket. The constructor builds a label-and-text-field
 * form inside the base panel's content pane. Step and info texts come from the ticket bundle. The
 * step always allows finishing, while validation passes only when the supplied list is empty.
 */
package com.caldazo.slm.alarm.active.ui.wizards.ticket;

import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.control.text.CTAlphaNumericDocument;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.gui.wizard.spi.CTWizardDataModel;
import com.caldazo.sm.slm.ui.wizard.GenericWizardPanel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.List;

public class TroubleTicketPanel
    extends GenericWizardPanel {

  /**
   * 25-column text field for the ticket entry, set up in initialise.
   */
  protected CTTextField troubleTicket = null;

  public TroubleTicketPanel() {
    initialise();
  }

  public String getInfoLabel() {
    // get resource bundle
    CTUILocalResource bundle = TroubleTicketBundle.getUILocalResource();
    return bundle.loadString("slm.monitor.alarm.wizard.ticket.info");
  }

  public String getStepLabel() {
    // get resource bundle
    CTUILocalResource bundle = TroubleTicketBundle.getUILocalResource();
    return bundle.loadString("slm.monitor.alarm.wizard.ticket.step");
  }

  public void display(CTWizardDataModel model) {
    super.display(model);
  }

  /**
   * Finishing is allowed whatever the field contains.
   */
  public boolean canFinish() {
    return true;
  }

  protected boolean validate(List list) {
    // Passes only for an empty list; a list holding even one element fails.
    return (list.size() == 0);
  }

  private void initialise() {

    CTPanel panel = new CTPanel();
    // Three columns (label, a 4-dialog-unit gap, then the field) in a single row at preferred
    // height.
    FormLayout formLayout = new FormLayout("pref,4dlu,pref", "pref");
    panel.setLayout(formLayout);
    CellConstraints cc = new CellConstraints();

    CTPanel basePanel = super.getFormContentPane();
    // One growing column and one row, so the inner form sits at cell (1, 1) of the content pane.
    basePanel.setLayout(new FormLayout("pref:grow", "pref"));
    basePanel.add(panel, new CellConstraints(1, 1));

    CTLabel label = new CTLabel();
    // The label text is loaded from the same resource path as TroubleTicketBundle, but not through
    // the bundle object.
    label.loadResources(
        "sm/slm/monitor/alarm/ui/wizards/ticket/TroubleTicket",
        "slm.monitor.alarm.wizard.ticket.name");
    CTAlphaNumericDocument ticketDocument = new CTAlphaNumericDocument();
    troubleTicket = new CTTextField(25);
    // The custom document replaces the field's default one, so all typed input passes through
    // CTAlphaNumericDocument.
    troubleTicket.setDocument(ticketDocument);

    panel.add(label, cc.xy(1, 1));
    panel.add(troubleTicket, cc.xy(3, 1));

  }

}

/*
 * Toolbar button that acknowledges the selected alarm. The constructor loads the icon and label
 * from the alarm UI bundle and leaves the button disabled. validateState is called with each newly
 * selected activation node, recomputes the enabled state and stores that node. A click builds an
 * acknowledge command from the stored node and runs it with the desktop frame as its UI parent.
 */
package com.caldazo.slm.alarm.active.ui.toolbar;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.slm.alarm.active.ui.application.AlarmUIBundle;
import com.caldazo.slm.alarm.active.ui.commands.AcknowledgeAlarmCommand;
import com.caldazo.slm.alarm.active.ui.data.AlarmData;
import com.caldazo.slm.alarm.active.ui.data.AlarmStatus;
import com.caldazo.sm.slm.ui.activation.UIActivationNode;
import com.caldazo.sm.slm.ui.control.toolbar.ContextualToolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class AcknowledgeButton
    extends CTButton
    implements ActionListener, ContextualToolbar {

  /**
   * Set on every non-null call to validateState, whether or not the button ends up enabled; null
   * until the first such call.
   */
  protected UIActivationNode context = null;

  public AcknowledgeButton() {
    // get resource bundle
    CTUILocalResource bundle = AlarmUIBundle.getUILocalResource();

    //Set up the button icon.
    ImageIcon icon = bundle.loadIcon("slm.alarm.application.icon.acknowledge");
    if (null != icon) {
      super.setIcon(icon);
    }

    //Set up the button text.
    String operationText = bundle.loadString("slm.alarm.application.text.acknowledge");
    if (null != operationText) {
      super.setText(operationText);
      super.setToolTipText(operationText);
    }

    super.addActionListener(this);
    // Starts disabled, so no command can be issued before validateState has seen a node.
    super.setEnabled(false);
  }

  public void validateState(UIActivationNode ctxt) {
    // Disabling first means a null node, or an exception in the checks below, leaves the button
    // off.
    super.setEnabled(false);

    if (ctxt == null) {
      return;
    }

    // Precondition: the node's data accessor must be an AlarmData, otherwise the cast throws
    // ClassCastException with the button already disabled.
    AlarmData data = (AlarmData) ctxt.getDataAccessor();
    // The button is enabled only for permitted nodes whose alarm status is UNSPECIFIED, and the
    // context always follows the current node.
    setEnabled(ctxt.isEnabled(201) && data.getStatus() == AlarmStatus.UNSPECIFIED);
    context = ctxt;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    // The command gets whatever node validateState stored last, and its UI parent is set before
    // execute is called.
    AcknowledgeAlarmCommand command = new AcknowledgeAlarmCommand(context);
    CTDesktopToolkit toolkit = CTDesktopToolkit.getDesktopToolkit();
    command.setUIParent(toolkit.getDesktopFrame());
    command.execute();
  }

}

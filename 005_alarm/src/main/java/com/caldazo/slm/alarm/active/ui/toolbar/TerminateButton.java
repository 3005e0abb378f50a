/*
 * Toolbar button that terminates the selected alarm. It loads the icon and label from the alarm UI
 * bundle and starts disabled. validateState enables it whenever the given node answers
 * isEnabled(201) and stores that node. A click runs a terminate command for the stored node over
 * the desktop frame. Unlike the acknowledge button, it does not look at the node's data or alarm
 * status.
 */
package com.caldazo.slm.alarm.active.ui.toolbar;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.slm.alarm.active.ui.application.AlarmUIBundle;
import com.caldazo.slm.alarm.active.ui.commands.TerminateAlarmCommand;
import com.caldazo.sm.slm.ui.activation.UIActivationNode;
import com.caldazo.sm.slm.ui.control.toolbar.ContextualToolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class TerminateButton
    extends CTButton
    implements ActionListener, ContextualToolbar {

  /**
   * Holds the last node that enabled the button; nodes that leave it disabled do not change it.
   */
  protected UIActivationNode context = null;

  public TerminateButton() {
    // get resource bundle
    CTUILocalResource bundle = AlarmUIBundle.getUILocalResource();

    //Set up the button icon.
    ImageIcon icon = bundle.loadIcon("slm.alarm.application.icon.terminate");
    if (null != icon) {
      super.setIcon(icon);
    }

    //Set up the button text.
    String operationText = bundle.loadString("slm.alarm.application.text.terminate");
    if (null != operationText) {
      super.setText(operationText);
      super.setToolTipText(operationText);
    }

    super.addActionListener(this);
    super.setEnabled(false);
  }

  public void validateState(UIActivationNode ctxt) {
    // Reset first, so a null node ends with the button off.
    super.setEnabled(false);

    if (ctxt == null) {
      return;
    }

    super.setEnabled(ctxt.isEnabled(201));

    if (super.isEnabled()) {
      context = ctxt;
    }

  }

  public void actionPerformed(ActionEvent actionEvent) {
    // A new command is built on each click from the stored node.
    TerminateAlarmCommand command = new TerminateAlarmCommand(context);
    CTDesktopToolkit toolkit = CTDesktopToolkit.getDesktopToolkit();
    command.setUIParent(toolkit.getDesktopFrame());
    command.execute();
  }

}

/*
 * Toolbar button that opens the properties of the selected alarm. The constructor takes a shared
 * properties icon, plus a label and mnemonic from the alarm UI bundle. validateState enables the
 * button for permitted nodes that carry AlarmData and records such a node. actionPerformed wraps
 * the recorded node in an alarm properties command and executes it over the desktop frame.
 */
package com.caldazo.slm.alarm.active.ui.toolbar;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTIcon;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.slm.alarm.active.ui.application.AlarmUIBundle;
import com.caldazo.slm.alarm.active.ui.commands.AlarmPropertiesCommand;
import com.caldazo.slm.alarm.active.ui.data.AlarmData;
import com.caldazo.sm.slm.ui.activation.UIActivationNode;
import com.caldazo.sm.slm.ui.command.PropertiesCommand;
import com.caldazo.sm.slm.ui.control.toolbar.ContextualToolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class PropertiesButton
    extends CTButton
    implements ActionListener,ContextualToolbar {

  protected PropertiesCommand command = null;
  /**
   * Last node for which the button was enabled; a node that leaves it disabled does not replace
   * this, so it can still hold an earlier selection.
   */
  protected UIActivationNode context = null;
  

  public PropertiesButton() {

    // get resource bundle
    CTUILocalResource bundle = AlarmUIBundle.getUILocalResource();

    //Set up the button icon.
    ImageIcon icon = CTIcon.getIcon("icon.properties");
    if (null != icon) {
      super.setIcon(icon);
    }

    //Set up the button text.
    String operationText = bundle.loadString("slm.alarm.application.text.properties");
    if (null != operationText) {
      super.setText(operationText);
      super.setToolTipText(operationText);
    }

    // Set up the mnemonic key for the button.
    char mnemonic = bundle.loadChar("slm.alarm.application.mnemonic.properties");
    // A NUL char means no mnemonic is configured, so the button keeps none.
    if (mnemonic != '\0') {
      super.setMnemonic(mnemonic);
    }

  	super.addActionListener(this);    
  	super.setEnabled(false);

  }

	public void validateState(UIActivationNode ctxt) {
		super.setEnabled(false);
		if (ctxt == null) {
			return;
		}
		// Nodes whose data is not AlarmData leave the button disabled and the stored context
		// untouched.
		if (!(ctxt.getDataAccessor() instanceof AlarmData)) {
			super.setEnabled(false);
		}
		else {	  
		  // check current activation node for permission
		  setEnabled(ctxt.isEnabled(201));
		  if ( isEnabled() ) {
		    context = ctxt;	      
		  }
		}
	}
	
  public void actionPerformed( ActionEvent actionEvent ) {
    // Uses the context stored by the last validateState call that enabled the button.
    AlarmPropertiesCommand cmd = new AlarmPropertiesCommand(context);
    CTDesktopToolkit toolkit = CTDesktopToolkit.getDesktopToolkit();
    cmd.setUIParent(toolkit.getDesktopFrame());
    cmd.execute();
  }

}

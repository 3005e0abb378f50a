/*
 * Toolbar button bound to a SystemAction whose enabled state it mirrors through a property
 * listener registered in the constructor. Calling release removes that listener again.
 */
package com.caldazo.gui.control.toolbar;

import com.caldazo.gui.action.SystemAction;
import com.caldazo.gui.control.CTToolBarButton;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class GenericToolbarButton extends CTToolBarButton
	implements PropertyChangeListener
{
  public GenericToolbarButton(SystemAction action)
  {
    super(action);
    if (action == null) {
      throw new IllegalArgumentException();
    }

    setEnabled(action.isEnabled());
    action.addPropertyChangeListener(this);
    // Keeps the action's name shown as text even when the button also has an icon.
    putClientProperty("hideActionText", Boolean.FALSE);
    setText((String)action.getValue("Name"));
  }
  public void release()
  {
    SystemAction action = (SystemAction)super.getAction();
    if (action == null) {
      return;
    }
    action.removePropertyChangeListener(this);
  }
  public void propertyChange(PropertyChangeEvent event)
  {
    // The property name is compared without regard to case, and the new value must be a Boolean.
    if (event.getPropertyName().equalsIgnoreCase("enabled"))
    {
      Boolean newValue = (Boolean)event.getNewValue();
      super.setEnabled(newValue.booleanValue());
    }
  }
}

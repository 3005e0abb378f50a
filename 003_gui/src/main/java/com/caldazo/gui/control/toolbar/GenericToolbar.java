/*
 * Toolbar keyed by a non-null context string, reported through its component name; release
 * detaches each direct GenericToolbarButton child from its action.
 */
package com.caldazo.gui.control.toolbar;

import com.caldazo.gui.control.CTToolBar;

import java.awt.Component;

public class GenericToolbar extends CTToolBar
{
  public GenericToolbar(String context)
  {
    super(context);
    if (context == null) {
      throw new IllegalArgumentException();
    }
  }

  public String getContext()
  {
    return super.getName();
  }

  public void release()
  {
    Component[] components = super.getComponents();
    Component component = null;
    for (int index = 0; index < components.length; index++)
    {
      component = components[index];
      // Components of other types are skipped.
      if ((component instanceof GenericToolbarButton)) {
        ((GenericToolbarButton)component).release();
      }
    }
  }
}

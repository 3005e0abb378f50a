/*
 * Wraps a toolbar button in a transparent panel so that clicking the button opens a popup menu
 * directly below it. A mouse listener records whether the pointer is over the button. A popup
 * listener keeps the button drawn pressed and highlighted while the menu is open, then restores
 * the highlight from that recorded hover state when the menu closes.
 */
package com.caldazo.gui.control.toolbar;

import com.jgoodies.uif.util.ComponentTreeUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public final class CTToolbarPopupButton extends JPanel
     implements ActionListener
{
  private JButton mainButton = null;
  private JPopupMenu popupMenu = null;
  /**
   * Hover is tracked here because the button's own rollover flag is overridden while the menu is
   * open.
   */
  private boolean mouseIsOver = false;

  public CTToolbarPopupButton(JButton mainButton, JPopupMenu popupMenu)
  {
    if (mainButton == null) {
      throw new IllegalArgumentException();
    }
    this.mainButton = mainButton;
    if (popupMenu == null) {
      throw new IllegalArgumentException();
    }
    this.popupMenu = popupMenu;

    // Runs only after both fields are set, since it attaches listeners to each.
    build();
  }

  protected void build()
  {
    this.mainButton.addActionListener(this);
    this.mainButton.addMouseListener(new ToolbarButtonMouseListener());

    this.popupMenu.addPopupMenuListener(new ToolbarPopupMenuListener());

    setLayout(new BorderLayout());
    this.mainButton.setMargin(new Insets(0,0,0,0));
    super.add(this.mainButton, "Center");
    setOpaque(false);
  }

  public void actionPerformed(ActionEvent event)
  {
    // Opens the menu at the button's left edge, just under its bottom.
    this.popupMenu.show(this.mainButton, 0, this.mainButton.getHeight());
    this.mainButton.getModel().setArmed(true);
  }

  public float getAlignmentX()
  {
    return this.mainButton.getAlignmentX();
  }

  public Dimension getMaximumSize()
  {
    // Returning the preferred size stops a toolbar layout from stretching the panel.
    return getPreferredSize();
  }

  public void updateUI()
  {
    super.updateUI();
    // JPanel's constructor calls updateUI before the fields are assigned, so the menu can still be
    // null here.
    if (null == this.popupMenu) {
      return;
    }
    // The popup is not a child of this panel, so a look-and-feel change must be passed to it
    // explicitly.
    ComponentTreeUtils.updateComponentTreeUI(this.popupMenu);
  }

  private class ToolbarButtonMouseListener extends MouseAdapter
  {
    public ToolbarButtonMouseListener()
    {
    }

    public void mouseEntered(MouseEvent e)
    {
      CTToolbarPopupButton.this.mouseIsOver = true;
      CTToolbarPopupButton.this.mainButton.getModel().setRollover(true);
    }

    public void mouseExited(MouseEvent e)
    {
      CTToolbarPopupButton.this.mouseIsOver = false;
      // Leaving the button while the menu is open keeps the highlight.
      CTToolbarPopupButton.this.mainButton.getModel().setRollover(CTToolbarPopupButton.this.popupMenu.isVisible());
    }
  }

  private class ToolbarPopupMenuListener
         implements PopupMenuListener
  {
    public ToolbarPopupMenuListener()
    {
    }

    public void popupMenuCanceled(PopupMenuEvent e)
    {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
      CTToolbarPopupButton.this.mainButton.getModel().setRollover(CTToolbarPopupButton.this.mouseIsOver);
      CTToolbarPopupButton.this.mainButton.getModel().setPressed(false);
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
      CTToolbarPopupButton.this.mainButton.getModel().setRollover(true);
      CTToolbarPopupButton.this.mainButton.getModel().setPressed(true);
    }
  }
}

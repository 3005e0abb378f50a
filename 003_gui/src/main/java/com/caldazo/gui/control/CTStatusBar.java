/*
 * Panel holding one bevel-bordered label that shows a single line of status text at a fixed
 * preferred height.
 */
package com.caldazo.gui.control;

import com.caldazo.gui.border.CTSmallBevelBorder;
import com.caldazo.gui.form.CTPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;

public class CTStatusBar extends CTPanel {
  /**
   * Read only in the constructor, so a change affects bars built afterwards, not existing ones.
   */
  public static int STATUS_HEIGHT = 18;

  //status bar
  protected CTLabel status = new CTLabel(" ");

  public CTStatusBar() {
    super();
    setBorder(BorderFactory.createEmptyBorder(2, 1, 1, 1));
    BorderLayout b = new BorderLayout();
    b.setHgap(2);
    setLayout(b);
    CTSmallBevelBorder bb = new CTSmallBevelBorder(1, 1) {
      // The left inset is fixed at 2; the other three sides use the bevel width.
      public Insets getBorderInsets(Component c, Insets insets) {
        insets.left = 2;
        insets.bottom = bevelWidth;
        insets.right = bevelWidth;
        insets.top = bevelWidth;
        return insets;
      }
    };
    status.setBorder(bb);
    status.setPreferredSize(new Dimension(getPreferredSize().width,
            STATUS_HEIGHT));
    this.add(status, BorderLayout.CENTER);
  }

  /**
   * Null or empty text leaves a single space, and other text gets one leading space. The icon is
   * kept; only reset clears it.
   */
  public void setText(String s) {
    if (s != null && s.length() > 0) {
      status.setText(" " + s);
    }
    else {
      status.setText(" ");
    }
  }

  public void reset() {
    status.setText(" ");
    status.setIcon(null);
  }
}

/*
 * Wraps another icon and paints it faded through an AlphaComposite, taking its width and height
 * from the wrapped icon. The alpha can be given at construction or changed later, and each paint
 * reads it afresh.
 */
package com.caldazo.gui.control;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

public class CTShadedIcon implements Icon {
  protected float composite = 0.3f;
  protected Icon icon = null;

  public CTShadedIcon(Icon icon) {
    super();
    if (icon == null)
      throw new IllegalArgumentException(
              "Do not use a null value for CTShaded Icon");
    this.icon = icon;
  }

  public void setComposite(float composite) {
    this.composite = composite;
  }

  public CTShadedIcon(Icon icon, float composite) {
    this(icon);
    this.composite = composite;
  }

  public int getIconHeight() {
    return icon.getIconHeight();
  }

  public int getIconWidth() {
    return icon.getIconWidth();
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    Graphics2D g2d = (Graphics2D) g;
    Composite save = g2d.getComposite();
    // Alpha must lie in 0..1 or getInstance throws. The icon is drawn twice, so at 0.3 its opaque
    // pixels reach 1 - 0.7 * 0.7 = 0.51 coverage.
    g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.
            SRC_OVER,
            composite));
    icon.paintIcon(c, g2d, x, y);
    icon.paintIcon(c, g2d, x, y);
    // Restores the caller's composite so later painting on this Graphics is not faded.
    g2d.setComposite(save);
  }

}

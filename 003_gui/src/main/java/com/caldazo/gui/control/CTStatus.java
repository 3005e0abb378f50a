/*
 * Status bar panel: the main label fills the centre, and callers' extra components line up to its
 * right with a shared border and height. setStatus shows a message with an icon for its type and
 * records it, with the time it was set, in a history of at most five entries shown as the label's
 * HTML tooltip. setText and reset change only the label and leave the history and tooltip
 * untouched.
 */
package com.caldazo.gui.control;

import com.caldazo.gui.border.CTSmallBevelBorder;
import com.caldazo.gui.form.CTPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.Border;

public class CTStatus extends CTPanel {
  /**
   * The space between the component which are not the main one
   */
  protected int interSpace = 3;
  /**
   * The border for the status component
   */
  protected Border border = null;
  /**
   * The user height for the status component
   */
  protected int userHeight = 25;
  /**
   * The main text component for this status bar
   */
  protected CTLabel mainText = new CTLabel();

  /**
   * The panel that will contains all component except the main text
   */
  protected CTPanel additional = new CTPanel(new FlowLayout(FlowLayout.LEFT,
          0,
          0));

  private static final int MAX = 5;

  public static final int ERROR_TYPE = 0;

  public static final int WARNING_TYPE = 1;

  public static final int INFO_TYPE = 2;

  private ArrayList msg = new java.util.ArrayList();

  /**
   * Fields are assigned before initComponent because it reads border and userHeight. The height
   * here is 18, replacing the field's initial 25.
   */
  public CTStatus() {
    super();
    interSpace = 3;
    border = new CTSmallBevelBorder(1, 1);
    userHeight = 18;
    initComponent();
  }

  public CTStatus(int interSpace, Border border, int userHeight) {
    super();
    this.interSpace = interSpace;
    this.border = border;
    this.userHeight = userHeight;
    initComponent();
  }

  protected void initComponent() {
    this.setLayout(new BorderLayout());
    this.mainText.setBorder(border);
    CTPanel Center = new CTPanel(new BorderLayout());

    Center.add(this.mainText, BorderLayout.CENTER);
    super.add(this.mainText, BorderLayout.CENTER);
    super.add(this.additional, BorderLayout.EAST);
    this.setBorder(javax.swing.BorderFactory.createEmptyBorder());
    mainText.setPreferredSize(new Dimension(mainText.getPreferredSize().width,
            userHeight));
  }

  /**
   * A strut of interSpace pixels goes before every component, the first included. The border is
   * set before the preferred size is read, so the width counts its insets; only the height is
   * forced to userHeight.
   */
  public void addComponent(JComponent comp) {
    additional.add(Box.createHorizontalStrut(interSpace));
    comp.setBorder(border);
    additional.add(comp);
    comp.setPreferredSize(new Dimension(comp.getPreferredSize().width,
            userHeight));
  }

  /**
   * Null or blank text only resets the label and is not recorded.
   */
  public void setStatus(String s, int type) {
    if (s == null) {
      reset();
      return;
    }
    if (s.trim().length() == 0) {
      reset();
      return;
    }
    mainText.setIcon(getIcon(type));
    mainText.setText(s);

    // Index 0 is the oldest entry, so after five calls the sixth drops the first message and the
    // newest five remain.
    if (msg.size() == MAX)
      msg.remove(0);
    msg.add(new CTStatusMessage(s, type));
    mainText.setToolTipText(getTooltip());
  }

  /**
   * Pads the text with a space on each side and clears the icon; null leaves the label as it was.
   */
  public void setText(String s) {
    if (s != null) {
      mainText.setText(" " + s + " ");
      mainText.setIcon(null);
    }
  }

  public void setText(String s, Icon icon) {
    setText(s);
    mainText.setIcon(icon);
  }

  public void setStatus(String s) {
    setStatus(s, INFO_TYPE);
  }

  public void reset() {
    mainText.setText(" ");
    mainText.setIcon(null);
  }

  /**
   * INFO_TYPE and any unknown type both get the clear icon.
   */
  public Icon getIcon(int type) {
    switch (type) {
      case ERROR_TYPE:
        return CTIcon.getIcon("icon.major");
      case WARNING_TYPE:
        return CTIcon.getIcon("icon.warning");
      default:
        return CTIcon.getIcon("icon.clear");
    }
  }

  /**
   * One HTML entry per stored message, oldest first, with its HH:mm:ss time and text; null only
   * when the history is empty.
   */
  private String getTooltip() {
    String res = null;
    if (msg.size() > 0) {
      StringBuffer buffer = new StringBuffer();

      buffer.append("<html>");
      for (int i = 0; i < msg.size(); i++) {
        CTStatusMessage s = (CTStatusMessage) msg.get(i);

        buffer.append("<img src=");
        buffer.append(getIcon(s.type));
        buffer.append(" WIDTH=11 HEIGHT=11>");
        buffer.append(s.date);
        buffer.append(" ");
        buffer.append(s.message);
        if (i < msg.size())
          buffer.append("<p>");
      }
      buffer.append("</html>");
      res = buffer.toString();
    }
    return res;
  }

  private class CTStatusMessage {
    int type = -1;
    String message = null;
    String date = null;

    /**
     * The time is taken when the message is created, i.e. when setStatus ran, not when the tooltip
     * is shown.
     */
    CTStatusMessage(String msg, int type) {
      message = msg;
      SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");

      date = f.format(new Date());
      this.type = type;
    }
  }
}

package com.caldazo.gui.control;

import com.caldazo.gui.help.spi.CTHelpComponent;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * Toggle button with help ids, resource loading and an optional toolbar-style rollover look that
 * it paints itself from its own mouse events.
 */
public class CTToggleButton
              extends JToggleButton
              implements CTHelpComponent, MouseListener {
  //resources propertie suffix
  public static final String RESOURCE_TEXT = ".control.text";
  public static final String RESOURCE_TOOLTIPTEXT = ".control.tooltiptext";
  public static final String RESOURCE_ICON = ".control.icon";
  public static final String RESOURCE_DISABLEDICON = ".control.disabledicon";
  public static final String RESOURCE_MNEMONIC = ".control.mnemonic";

  //help
  protected String helpSet = null;
  protected String helpId = null;
  /** <code>true</code> if this button is to be used in a JToolBar */
  protected boolean isToolBarButton = false;

  //rollover
  private boolean mouseDown = false;
  private boolean mouseEntered = false;
  private Color highlightColor, shadowColor;
  /**
   * Shared by all instances: a one pixel outline for the rollover frame.
   */
  private static final BasicStroke stroke = new BasicStroke(1.0f);

  /**
   * Creates an initially unselected toggle button
   * without setting the text or image.
   */
  public CTToggleButton() {
  }
  /**
   * Creates an initially unselected toggle button
   * with the specified image but no text.
   *
   * @param icon  the image that the button should display
   */
  public CTToggleButton(Icon icon) {
    super(icon);
  }
  /**
   * Creates a toggle button where properties are taken from the
   * Action supplied.
   */
  public CTToggleButton(Action a) {
    super(a);
  }
  /**
   * Creates an initially unselected toggle button
   * with the specified image but no text.
   *
   * @param icon  the image that the button should display
   * @param selected  if true, the button is initially selected;
   *                  otherwise, the button is initially unselected
   */
  public CTToggleButton(Icon icon, boolean selected) {
    super(icon, selected);
  }
  /**
   * Creates an unselected toggle button with the specified text.
   *
   * @param text  the string displayed on the toggle button
   */
  public CTToggleButton(String text) {
    super(text);
  }
  /**
   * Creates a toggle button with the specified text and selection state.
   *
   * @param text  the string displayed on the toggle button
   * @param selected  if true, the button is initially selected;
   *                  otherwise, the button is initially unselected
   */
  public CTToggleButton(String text, boolean selected) {
    super(text, selected);
  }
  /**
   * Creates an initially unselected toggle button with
   * the specified text and icon.
   *
   * @param text  the string displayed on the toggle button
   * @param icon  the image that the button should display
   */
  public CTToggleButton(String text, Icon icon) {
    super(text, icon);
  }
  /**
   * Creates a toggle button with the specified text, image,
   * and selection state.
   *
   * @param text  the string displayed on the toggle button
   * @param icon  the image that the button should display
   * @param selected  if true, the button is initially selected;
   *                  otherwise, the button is initially unselected
   *
   */
  public CTToggleButton(String text, Icon icon, boolean selected) {
    super(text, icon, selected);
  }

  /* METHODS IMPLEMENTING HELPABLE */
  /**
   * Return the helpId associated with this component
   * @return String the helpId
   */
  public String getHelpId() {
    return helpId;
  }
  /**
   * Return the helpSet associated with this component
   * @return String the helpSet
   */
  public String getHelpSet() {
    return helpSet;
  }
  /**
   * Set the helpId associated with this component
   */
  public void setHelpId(String helpId) {
    this.helpId = helpId;
  }
  /**
   * Set the helpSet associated with this component
   */
  public void setHelpSet(String helpSet) {
    this.helpSet = helpSet;
  }
  /**
   * Method that set the helpset and id for this button
   * @param helpSet the help set
   * @param helpId the help id
   */
  public void setHelpInfo(String helpSet, String helpId) {
    this.helpId = helpId;
    this.helpSet = helpSet;
  }
  /**
   * This methods loads the resources for this object.
   * Each object can have it's own resources.
   * @param resourcePath the path of the resources for this object
   * @param key the base key for the resources; the object should load
   * all his resources starting with this key
   */
  public void loadResources(String resourcePath, String key) {
    CTUILocalResource rb = CTResourceHelper.loadLocalResource(resourcePath);
    // When the resource file cannot be loaded the button keeps its current text, icons and
    // tooltip.
    if (rb == null) return;
    // A missing text entry clears the label to empty; a missing tooltip, icon or mnemonic entry is
    // passed on as loaded and replaces the current value.
    String text = rb.loadString(key + RESOURCE_TEXT);
    if (text == null) text = "";

    setText(text);
    setToolTipText(rb.loadString(key + RESOURCE_TOOLTIPTEXT));
    setMnemonic(rb.loadChar(key + RESOURCE_MNEMONIC));
    setIcon(rb.loadIcon(key + RESOURCE_ICON));
    setDisabledIcon(rb.loadIcon(key + RESOURCE_DISABLEDICON));
  } //loadResources()

  /**
   * Activate rollover effect.
   * <p>By default the background is lightened when the mouse rolls over it.
   * @see #updateUI()
   */
  public void activateRollover() {
    // Runs only once, so the listener is never added twice.
    if (isToolBarButton)
      return;
    isToolBarButton = true;
    // Without opaque, focus and border painting the button looks flat until rolled over.
    setOpaque(false);
    setFocusPainted(false);
    setBorderPainted(false);
    Color baseColor =
            UIManager.getColor("TextArea.selectionBackground");
    // Blends the look-and-feel selection color three quarters toward white; a red part of 51 gives
    // (51 + 765) / 4 = 204.
    highlightColor = new Color((baseColor.getRed() + 255 * 3) / 4, (
            baseColor.getGreen() + 255 * 3) / 4, (baseColor.getBlue() + 255 * 3) /
                               4);
    // A darker blend, two thirds toward white, used while pressed; 51 gives (51 + 510) / 3 = 187.
    shadowColor = new Color((baseColor.getRed() + 255 * 2) / 3, (
            baseColor.getGreen() + 255 * 2) / 3, (baseColor.getBlue() + 255 * 2) /
                            3);
    super.addMouseListener(this);
  }

  /**
   * Mouse exited: reset <code>mouseEntered</code> and
   * <code>mouseDown</code> attributes.
   */
  public void mouseExited(MouseEvent evt) {
    mouseEntered = false;
    mouseDown = false;
    repaint();
  }

  /**
   * Mouse pressed: set <code>mouseDown</code>.
   */
  public void mousePressed(MouseEvent evt) {
    mouseDown = true;
    repaint();
  }

  /**
   * Mouse entered: set <code>mouseEntered</code>.
   */
  public void mouseEntered(MouseEvent evt) {
    mouseEntered = true;
    repaint();
  }

  /**
   * Set <code>mouseDown</code> to false.
   * If the button is selected it adds its border.
   */
  public void mouseReleased(MouseEvent evt) {
    mouseDown = false;
    // A selected button keeps its border after release, so it stands apart from the flat
    // unselected ones.
    if (isSelected())
      setBorderPainted(true);
    else
      setBorderPainted(false);
    repaint();
  }
  /**
   * Empty mouseClicked.
   */
  public void mouseClicked(MouseEvent evt) {
  }

  /**
   * Recompute the rollover colors from the current look and feel.
   * @see JToggleButton#updateUI()
   */
  public void updateUI() {
    // The colors are recomputed on look-and-feel changes so the rollover follows the new selection
    // color.
    Color baseColor =
            UIManager.getColor("TextArea.selectionBackground");
    // updateUI also runs from the JToggleButton constructor, so these colors exist before
    // activateRollover is called.
    highlightColor = new Color((baseColor.getRed() + 255 * 3) / 4, (
            baseColor.getGreen() + 255 * 3) / 4, (baseColor.getBlue() + 255 * 3) /
                               4);
    shadowColor = new Color((baseColor.getRed() + 255 * 2) / 3, (
            baseColor.getGreen() + 255 * 2) / 3, (baseColor.getBlue() + 255 * 2) /
                            3);
    super.updateUI();
  }

  /**
   * Paint the background.
   * An outlined pale background if the button is rolled over.
   * A darker background if it is pressed.
   */
  public void paint(Graphics arg0) {
    // The custom look applies only to enabled, unselected buttons in toolbar mode; other states
    // use the normal painting.
    if (isToolBarButton && isEnabled() && !isSelected()) {
      Graphics2D g2d = (Graphics2D) arg0;
      if (mouseEntered) {
        g2d.setPaint(SystemColor.textHighlight);
        g2d.setStroke(stroke);
        // The outline sits on the outermost pixels and the fill one pixel inside it, so the two
        // never overlap.
        g2d.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        if (mouseDown) {
          g2d.setColor(shadowColor);
          g2d.fillRect(1, 1, getWidth() - 2, getHeight() - 2);
        }
        else {
          g2d.setColor(highlightColor);
          g2d.fillRect(1, 1, getWidth() - 2, getHeight() - 2);
        }
      }
    }
    // Called last so text and icon are drawn over the custom background.
    super.paint(arg0);
  }

}

package com.caldazo.gui.control;

import com.caldazo.gui.help.spi.CTHelpComponent;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButton;

/**
 * Radio button that also carries a help set and help id, and can take its text, tooltip, mnemonic
 * and icons from a local resource file keyed by a base key.
 */
public class CTRadioButton extends JRadioButton implements CTHelpComponent {
  //resources propertie suffix
  static public final String RESOURCE_TEXT = ".control.text";
  /**
   * Each suffix is appended to the base key given to loadResources, so key "ok" reads
   * "ok.control.text", "ok.control.tooltiptext" and so on.
   */
  static public final String RESOURCE_TOOLTIPTEXT = ".control.tooltiptext";
  static public final String RESOURCE_ICON = ".control.icon";
  static public final String RESOURCE_DISABLEDICON = ".control.disabledicon";
  static public final String RESOURCE_MNEMONIC = ".control.mnemonic";

  //help
  protected String helpSet = null;
  /**
   * Both help fields stay null until a setter runs; getters return whatever was last set, null
   * included.
   */
  protected String helpId = null;

  /**
   * Creates an initially unselected JRadioButton with no text or icon.
   */
  public CTRadioButton() {
  }
  /**
   * Creates a JRadioButton where properties are taken from the Action supplied.
   */
  public CTRadioButton(Action a) {
    super(a);
  }
  /**
   * Creates an initially unselected radio button
   * with the specified image but no text.
   *
   * @param icon  the image that the button should display
   * @param selected  if true, the button is initially selected;
   *                  otherwise, the button is initially unselected
   */
  public CTRadioButton(Icon icon, boolean selected) {
    super(icon, selected);
  }
  /**
   * Creates an unselected radio button with the specified text.
   *
   * @param text  the string displayed on the radio button
   */
  public CTRadioButton(String text) {
    super(text);
  }
  /**
   * Creates a radio button with the specified text
   * and selection state.
   *
   * @param text  the string displayed on the radio button
   * @param selected  if true, the button is initially selected;
   *                  otherwise, the button is initially unselected
   */
  public CTRadioButton(String text, boolean selected) {
    super(text, selected);
  }
  /**
   * Creates an initially unselected radio button
   * with the specified text and icon.
   *
   * @param text  the string displayed on the radio button
   * @param icon  the image that the button should display
   */
  public CTRadioButton(String text, Icon icon) {
    super(text, icon);
  }
  /**
   * Creates a radio button with the specified text,
   * selection state, and icon.
   *
   * @param text  the string displayed on the radio button
   * @param icon  the image that the button should display
   * @param selected  if true, the button is initially selected;
   *                  otherwise, the button is initially unselected
   */
  public CTRadioButton(String text, Icon icon, boolean selected) {
    super(text, icon, selected);
  }
  /**
   * Creates an initially unselected radio button
   * with the specified image but no text.
   *
   * @param icon  the image that the button should display
   */
  public CTRadioButton(Icon icon) {
    super(icon);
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
    // Sets both fields in one call; either may be null.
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
    // When the resource file cannot be loaded, the button keeps all its current text, icons and
    // tooltip untouched.
    if (rb == null) return;
    String text = rb.loadString(key + RESOURCE_TEXT);
    // A missing text entry clears the label to empty rather than keeping the old text.
    if (text == null) text = "";

    setText(text);
    // Unlike the text, a missing tooltip, icon or mnemonic entry is passed on as loaded, so it
    // replaces the current value.
    setToolTipText(rb.loadString(key + RESOURCE_TOOLTIPTEXT));
    setMnemonic(rb.loadChar(key + RESOURCE_MNEMONIC));
    setIcon(rb.loadIcon(key + RESOURCE_ICON));
    setDisabledIcon(rb.loadIcon(key + RESOURCE_DISABLEDICON));

  } //loadResources()

}

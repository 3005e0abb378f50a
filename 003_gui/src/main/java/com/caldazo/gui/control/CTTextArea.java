package com.caldazo.gui.control;

import com.caldazo.gui.help.spi.CTHelpComponent;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;

import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * Text area that carries a help set and help id and can take its tooltip from a local resource
 * file.
 */
public class CTTextArea extends JTextArea implements CTHelpComponent {
  //resources propertie suffix
  static public final String RESOURCE_TOOLTIPTEXT = ".control.tooltiptext";

  //help
  protected String helpSet = null;
  /**
   * Both help fields stay null until a setter runs.
   */
  protected String helpId = null;

  /**
   * Constructs a new TextArea.  A default model is created,
   * the initial string is null,
   * and rows/columns are set to 0.
   */
  public CTTextArea() {
  }
  /**
   * Constructs a new TextArea with the given text displayed.
   *
   * @param text the text to display
   */
  public CTTextArea(String text) {
    super(text);
  }
  /**
   * Constructs a new empty TextArea with the specified
   * number of rows and columns.  A default model is created,
   * and the initial string is null.
   *
   * @param rows the number of rows >= 0
   * @param columns the number of columns >= 0
   */
  public CTTextArea(int rows, int columns) {
    super(rows, columns);
  }
  /**
   * Constructs a new TextArea with the specified text and number
   * of rows and columns.
   *
   * @param text the text to be displayed, or null
   * @param rows the number of rows >= 0
   * @param columns the number of columns >= 0
   */
  public CTTextArea(String text, int rows, int columns) {
    super(text, rows, columns);
  }
  /**
   * Constructs a new TextArea with the given document model, and defaults
   * for all of the other arguments (null, 0, 0).
   *
   * @param doc the model to use
   */
  public CTTextArea(Document doc) {
    super(doc);
  }
  /**
   * Constructs a new TextArea with the given document model, text
   * and number of rows and columns.
   *
   * @param doc   the model to use
   * @param text  the text to be displayed, null if none
   * @param rows  the number of rows >= 0
   * @param columns  the number of columns >= 0
   * @exception IllegalArgumentException if the number of rows or columns
   *   is negative
   */
  public CTTextArea(Document doc, String text, int rows, int columns) {
    super(doc, text, rows, columns);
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
   * Method that set the helpset and id for this component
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
    // When the resource file cannot be loaded the tooltip is left unchanged.
    if (rb == null) return;
    // A missing entry is passed on as loaded, so it replaces the current tooltip.
    setToolTipText(rb.loadString(key + RESOURCE_TOOLTIPTEXT));
  } //loadResources()

}

package com.caldazo.gui.control;

import com.caldazo.gui.help.spi.CTHelpComponent;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Text field that carries a help set and help id and can take its tooltip from a local resource
 * file.
 */
public class CTTextField extends JTextField implements CTHelpComponent {
  //resources propertie suffix
  static public final String RESOURCE_TOOLTIPTEXT = ".control.tooltiptext";

  //help
  protected String helpSet = null;
  /**
   * Both help fields stay null until a setter runs.
   */
  protected String helpId = null;

  /**
   * Constructs a new TextField.  A default model is created, the initial
   * string is <code>null</code>, and the number of columns is set to 0.
   */
  public CTTextField() {
  }
  /**
   * Constructs a new TextField initialized with the specified text.
   * A default model is created and the number of columns is 0.
   *
   * @param text the text to be displayed, or <code>null</code>
   */
  public CTTextField(String text) {
    super(text);
  }
  /**
   * Constructs a new empty TextField with the specified
   * number of columns.
   * A default model is created and the initial string is set to
   * <code>null</code>.
   *
   * @param columns  the number of columns to use to calculate
   *   the preferred width >= 0; if columns is set to zero, the
   *   preferred width will be whatever naturally results from
   *   the component implementation
   */
  public CTTextField(int columns) {
    super(columns);
  }
  /**
   * Constructs a new TextField initialized with the
   * specified text and columns.  A default model is created.
   *
   * @param text the text to be displayed, or <code>null</code>
   * @param columns  the number of columns to use to calculate
   *   the preferred width >= 0; if <code>columns</code> is set to zero, the
   *   preferred width will be whatever naturally results from
   *   the component implementation
   */
  public CTTextField(String text, int columns) {
    super(text, columns);
  }
  /**
   * Constructs a new TextField that uses the given text storage
   * model and the given number of columns.
   * If the document is <code>null</code>, a default model is created.
   *
   * @param doc    the text storage to use; if this is <code>null</code>,
   *               a default will be provided by calling the
   *               <code>createDefaultModel</code> method
   * @param text   the initial string to display, or <code>null</code>
   * @param columns  the number of columns to use to calculate
   *   the preferred width; if columns is set to zero, the
   *   preferred width will be whatever naturally results from
   *   the component implementation
   */
  public CTTextField(Document doc, String text, int columns) {
    super(doc, text, columns);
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

package com.caldazo.gui.control;

import com.caldazo.gui.help.spi.CTHelpComponent;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;

import javax.swing.JTextPane;
import javax.swing.text.StyledDocument;

/**
 * Text pane that carries a help set and help id and can take its tooltip from a local resource
 * file.
 */
public class CTTextPane extends JTextPane implements CTHelpComponent {
  //resources propertie suffix
  static public final String RESOURCE_TOOLTIPTEXT = ".control.tooltiptext";

  //help
  protected String helpSet = null;
  /**
   * Both help fields stay null until a setter runs.
   */
  protected String helpId = null;

  /**
   * Creates a new <code>JTextPane</code>.  A new instance of
   * <code>StyledEditorKit</code> is
   * created and set, and the document model set to <code>null</code>.
   */
  public CTTextPane() {
  }
  /**
   * Creates a new <code>JTextPane</code>, with a specified
   * <code>StyledDocument</code> model.  A new instance of
   * <code>StyledEditorKit</code> is
   * created and set.
   *
   * @param doc the document model
   */
  public CTTextPane(StyledDocument doc) {
    super(doc);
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

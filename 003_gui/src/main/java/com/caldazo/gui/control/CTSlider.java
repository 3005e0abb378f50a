package com.caldazo.gui.control;

import com.caldazo.gui.help.spi.CTHelpComponent;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;

import javax.swing.BoundedRangeModel;
import javax.swing.JSlider;

/**
 * Slider that carries a help set and help id and can take its tooltip from a local resource file.
 */
public class CTSlider extends JSlider implements CTHelpComponent {
  //resources propertie suffix
  static public final String RESOURCE_TOOLTIPTEXT = ".control.tooltiptext";

  //help
  protected String helpSet = null;
  /**
   * Both help fields stay null until a setter runs.
   */
  protected String helpId = null;

  /**
   * Initializes the slider with initial, minimum, and maximum values set to
   * 50, 0 and 100.
   */
  public CTSlider() {
  }
  /**
   * Initializes the slider with the specified minimum and maximum values.
   */
  public CTSlider(int min, int max) {
    super(min, max);
  }
  /**
   * Initializes the slider with the specified minimum and maximum values,
   * and initial value.
   */
  public CTSlider(int min, int max, int value) {
    // The range is set first so that setValue clamps the value into it.
    super(min, max);
    // the model clamps the value into the range
    setValue(value);
  }
  /**
   * Initializes the slider with the specified orientation and
   * with initial, minimum, and maximum values.
   */
  public CTSlider(int orientation, int min, int max, int value) {
    // The slider starts horizontal; only VERTICAL switches orientation, any other value leaves it
    // horizontal.
    super(min, max);
    if (orientation == VERTICAL) {
      setOrientation(orientation);
    }
    // Set after the range so the value is clamped into min and max.
    setValue(value);
  }
  /**
   * Initializes the slider configured
   * to look at the specified model for minimum, maximum, and value
   * properties.
   */
  public CTSlider(BoundedRangeModel brm) {
    super(brm);
  }
  /**
   * Constructs a vertical or horizontal slider with min, max, and value set to
   * 0, 100, and 50.
   */
  public CTSlider(int orientation) {
    super(orientation);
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
    // When the resource file cannot be loaded the tooltip is left unchanged; a missing entry
    // passes its loaded value to setToolTipText.
    CTUILocalResource rb = CTResourceHelper.loadLocalResource(resourcePath);
    if (rb == null) return;
    setToolTipText(rb.loadString(key + RESOURCE_TOOLTIPTEXT));
  } //loadResources()
}

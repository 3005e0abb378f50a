package com.caldazo.gui.control;

import com.caldazo.gui.help.spi.CTHelpComponent;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table that carries a help set and help id and can take its tooltip from a local resource file.
 */
public class CTTable extends JTable implements CTHelpComponent {
  //resources propertie suffix
  static public final String RESOURCE_TOOLTIPTEXT = ".control.tooltiptext";

  //help
  protected String helpSet = null;
  /**
   * Both help fields stay null until a setter runs.
   */
  protected String helpId = null;

  /**
   * Always returns null.
   */
  public String getContextName() {
    return null;
  }

  /**
   *    Constructs a default CTTable that is initialized with a default
   *     data model, a default column model, and a default selection
   *     model.
   */
  public CTTable() {
  }
  /**
   *    Constructs a CTTable to display the values in the two dimensional
   *     array,  rowData , with column names,  columnNames .
   */
  public CTTable(Object[][] rowData, Object[] columnNames) {
    super(rowData, columnNames);
  }
  /**
   *    Constructs a CTTable that is initialized with
   *     dm  as the data model, a default column model,
   *     and a default selection model.
   */
  public CTTable(TableModel dm) {
    super(dm);
  }
  /**
   *    Constructs a CTTable that is initialized with
   *     dm  as the data model,  cm  as the
   *     column model, and a default selection model.
   */
  public CTTable(TableModel dm,
                 TableColumnModel cm) {
    super(dm, cm);
  }
  /**
   *    Constructs a CTTable that is initialized with
   *     dm  as the data model,  cm  as the
   *     column model, and  sm  as the selection model.
   *     If any of the parameters are  null  this method
   *     will initialize the table with the corresponding default model.
   *     The  autoCreateColumnsFromModel  flag is set to false
   *     if any of the parameters are not  null .
   */
  public CTTable(TableModel dm,
                 TableColumnModel cm,
                 ListSelectionModel sm) {
    super(dm, cm, sm);
  }
  /**
   *    Constructs a CTTable to display the values in the  Vector  of
   *     Vectors ,  rowData , with column names,
   *     columnNames .  The  Vectors  contained in
   *     rowData  should contain the values for that row. In other words,
   *     the value of the cell at row 1, column 5 can be obtained
   *     with the following code:
   *      
   *       ((Vector)rowData.elementAt(1)).elementAt(5);
   *      
   *     
   */
  public CTTable(Vector rowData, Vector columnNames) {
    super(rowData, columnNames);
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

  /**
   * Only defers to JTable; an override can add look-and-feel refresh work here.
   */
  public void updateUI() {
    super.updateUI();
  }
}

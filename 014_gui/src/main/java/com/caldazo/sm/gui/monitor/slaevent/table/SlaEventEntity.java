/*
 * Holds the display state of one SLA clause element event for a row of the SLA event table, filled
 * through setters by EventCache. The constructor and setClause derive the unit string and
 * KQIModelCell from the element's model. setValue builds a ValueWrapper with rendered text and a
 * unit-converted number through UnitRenderer, so an element must be set first. getValueAt maps
 * columns 0 to 6 onto these fields, and compareTo orders entities by severity alone.
 */
package com.caldazo.sm.gui.monitor.slaevent.table;

import com.caldazo.sm.gui.cache.monitor.SlaClauseElement;
import com.caldazo.sm.gui.cache.monitor.SlaVersionFactory;
import com.caldazo.sm.gui.cache.monitor.util.UnitRenderer;
import com.caldazo.sm.gui.monitor.table.KQIModelCell;
import com.caldazo.sm.gui.monitor.table.TableEntity;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;

import java.util.Date;

/**
 * SLA clause element entity used to build a {@link SlaEventTableModel}.
 *
 */
public final class SlaEventEntity implements TableEntity, Comparable<SlaEventEntity>
{
  private KQIModelCell kqiModel = null;
  
  private SlaClauseElement element;
  private Object slaVersionId = null;
  private String contractName = null;

  private String snapshot = null;

  private double value = 0;
  /**
   * Null until setValue is called; it is what column 5 shows and sorts on.
   */
  private ValueWrapper displayValue = null;
  
  private String unit = null;
  /**
   * Codes read by toString: 0 indeterminate, 1 and 2 major, 3 and 4 minor, 5 clear, any other
   * value indeterminate.
   */
  private int severity = 0;
  private float accuracy = 0;
  /**
   * Fixed English labels used only by toString.
   */
  private static String indeterminate = "Indeterminate";
  private static String major = "Major";
  private static String minor = "Minor";
  private static String clear = "Clear";
  
  private Date startTime = null;
  private Date endTime = null;
  
  /**
   * Stays NaN until setWeight is called.
   */
  private double weight = Double.NaN;
  /**
   * Stays -1 until setTimeZone is called.
   */
  private int timeZone = -1;
  
  /**
   * SLA identifier used by EventCache as its map key; SlaEventTableModel.removeRowAt casts it to
   * Long.
   */
  private Object SlaId = null;
  
  /**
   * The basic entity built from a SlaClauseElement. 
   * It gives access to SlaClauseElement's attributes.
   * 
   * @param element the clause element
   */
  public SlaEventEntity (SlaClauseElement element)
  {
    this.element  = element;
    // The unit text comes from the model's unit type; setUnit can override it until the next
    // setClause.
    unit = UnitRenderer.getInstance ().getUnitString (element.getModel ().
                                    getUnitType ());
    // A new cell is built per element rather than shared; column 2 returns it.
    kqiModel = new KQIModelCell (element.getModel ());
  } 
  
  public void setClause (SlaClauseElement element)
  {
    // Refreshes unit and model cell but not displayValue, which keeps the old element's rendering
    // until setValue runs again.
    this.element = element; 
    unit = UnitRenderer.getInstance ().getUnitString (element.getModel ().
                                    getUnitType ());
    kqiModel = new KQIModelCell (element.getModel ());
  }
  
  public RollupLevel getRollupLevel ()
  {
    return element.getKQI ().getRollupLevel ();
  }
  
  public String getCategory ()
  {
    return element.getModel ().getCategory ();
  } 
  
  public void setWeight (double d)
  {
    weight = d;
  }
  
  public double getWeight ()
  {
    return weight;
  }

  public Object getSlaVersionId ()
  {
    return slaVersionId;
  }

  public void setSlaVersionId (Object versionId)
  {
    this.slaVersionId = versionId;
  }

  public CachedKQIModel getModel ()
  {
    return element.getModel ();
  }
  
  /**
   * @param name the contract name
   */
  public void setContractName(String name)
  {
    contractName = name;
  }
  
  /**
   * 
   * @return the contract name to which clause element belongs
   */
  
  public String getContractName()
  {
    return contractName;
  }
  
  /**
   * @return Returns the kqiModel.
   */
  public KQIModelCell getModelCell ()
  {
    return kqiModel;
  }
  
  public float getAccuracy()
  {
    return accuracy;
  }
  
  public ResourceStringWrap getResourceNames()
  {
    return element.getResources();
  }
  
  public CachedResourceType getResourceType()
  {
    return element.getResourceType ();
  }
  
  /**
   * @param sev the alarm state
   */
  public void setSeverity (int sev)
  {
    severity = sev;
  }
  
  /**
   * @see com.caldazo.sm.gui.monitor.table.TableEntity#getSeverity()
   */
  public int getSeverity ()
  {
    return severity;
  }
  
  public void setSnapshot (String snapshotId)
  {
    snapshot = snapshotId;
  }
  
  public String getSnapshot()
  {
    return snapshot;
  }

  public int getTimeZone()
  {
    return timeZone;
  }

  public void setTimeZone(int timeZoneId)
  {
    timeZone = timeZoneId;
  }

  public void setValue (double d)
  {
    value = d;
    // A new wrapper is created on each call: cell holds the rendered text shown in the table,
    // value holds the unit-converted number used for sorting.
    displayValue = new ValueWrapper ();
    displayValue.cell = UnitRenderer.getInstance ().getCellValue (element.
                  getModel (),d);
    displayValue.value = UnitRenderer.getInstance ().getUnitValue (d, element.
                    getModel ().getUnitType ());
    
  }
      
  public double getValue ()
  {
    return value;
  }
  
  public void setUnit (String string)
  {
    unit = string;
  }
  
  public String getUnit ()
  {
    return unit;
  }
  
  public void setAccuracy (float accuracy)
  {
    this.accuracy= accuracy;
  }
  
  /**
   * Get the value corresponding to the column index.
   * @see com.caldazo.sm.gui.monitor.table.TableEntity#getValueAt(int)
   */
  public Object getValueAt (int i)
  {
    Object ret = null;
    // Indexes outside 0 to 6 fall through and return null.
    switch (i)
    {
      case 0:
        // The entity itself is returned so the column 0 renderer can read severity;
        // SlaEventTableModel declares column 0 as SlaEventEntity.class.
        ret = this; // Severity.
        break;
      case 1:
        ret = contractName;
        break;
      case 2:
        ret = kqiModel;
        break;
      case 3:
        ret = SlaVersionFactory.getResourceColumnName (element.getResources ().
                                                       getResources ());
        break;
      case 4:
        ret = startTime;
        break;
      case 5:
        ret = displayValue;
        break;
      case 6:
        ret = unit;
        break;
    }
    
    return ret;
  }
  
  /**
   * Concatenation of severity, contract, model, resources, value and unit.
   * @return informative string
   */
  public String toString ()
  {
    StringBuffer result = new StringBuffer ();
    String severityString = null;
    // For example, severity 2 gives Major and severity 7 falls to the default Indeterminate.
    switch (severity)
    {
      case 0:
        severityString = indeterminate;
        break;
      case 1:
      case 2:
        severityString = major;
        break;
      case 3:
      case 4:
        severityString = minor;
        break;
      case 5:
        severityString = clear;
        break;
      default:
        severityString = indeterminate;
        break;
    }
    result.append (severityString);
    // Parts are appended with no separators between them.
    result.append (contractName);
    result.append (element.getModel ().getModelName ());
    result.append (element.getResources ());
    result.append (displayValue);
    result.append (unit);
    
    return result.toString ();
  }
  
  /**
   * Non-static inner class whose toString gives the rendered cell text while compareTo uses the
   * numeric value, so a column sorts numerically but displays formatted text.
   */
  class ValueWrapper implements Comparable<ValueWrapper> 
  {
    private double value = 0;
    private String cell = null;
    
    public String toString ()
    {
      return cell;
    }

    /**
     * natural ordering a la Double
     */
    public int compareTo (ValueWrapper to)
    {
      // Double.compareTo places NaN above every other value and -0.0 below 0.0.
      return Double.valueOf (value).compareTo (Double.valueOf (to.value));
    }
  } 
 
  /**
   * Compares on severity only.
   */
  public int compareTo (SlaEventEntity ob)
  {
    if (ob != null)
    {
      // Reduces to ob.severity minus this.severity, so larger codes sort first: this at 1 against
      // ob at 5 gives 7 - 3 = 4, placing the severity 5 entity ahead.
      return (8 - getSeverity ()) - (8 - ob.getSeverity ()); 
    }
    else
    {
      // A null argument always compares as smaller than this entity.
      return 1;
    }
  }
  
  /**
   * Do nothing.
   * @see com.caldazo.sm.gui.monitor.table.TableEntity#validate()
   */
  public void validate()
  {
    // nothing to do here.
  }
  
  public Date getEndTime ()
  {
    return endTime;
  }
  
  public void setEndTime (Date endTime)
  {
    this.endTime = endTime;
  }
  
  public Date getStartTime ()
  {
    return startTime;
  }
  
  public void setStartTime (Date startTime)
  {
    this.startTime = startTime;
  }
  
  /**
   * @return Returns the slaId.
   */
  public Object getSlaId ()
  {
    return SlaId;
  }

  /**
   * @param slaId The slaId to set.
   */
  public void setSlaId (Object slaId)
  {
    this.SlaId = slaId;
  }
  
  public SlaClauseElement getElement ()
  {
    return element;
  }
  
  public void setElement (SlaClauseElement element)
  {
    // Unlike setClause, this replaces the element without recomputing unit or kqiModel.
    this.element = element;
  }
}

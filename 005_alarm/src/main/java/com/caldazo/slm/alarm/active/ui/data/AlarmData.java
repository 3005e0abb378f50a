package com.caldazo.slm.alarm.active.ui.data;

import com.caldazo.sen.param.PerceivedSeverity;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.sm.slm.ui.data.DataAccessor;

import java.util.Date;
import java.util.Map;

/**
 * This interface defines the object
 * transfer methods to access the alarm
 * data from facility Java beans, and
 * specifies semantics for methods which
 * do not have exact one to one mappings
 * with OM extensions.
 */
public interface AlarmData extends DataAccessor
{
  /**
   * Returns the product/service identifier for
   * this event.
   * 
   * @return the product id
   */
  public String getEventType();
  
  /**
   * Returns the severity of this alarmed event
   * 
   * @return the severity of the alarm
   */
  public PerceivedSeverity getSeverity();
  
  /**
   * Returns the specific problem specified
   * for this event.
   * 
   * @return the specific problem
   */
  public String getSpecificProblem();
    
  /**
   * Returns the text information provided by
   * the alarming event.
   * 
   * @return the alarm text
   */
  public String getAdditionalText();  
    
  /**
   * Returns the system identifier class of 
   * the alarm source Managed Object Instance
   * or Network entity.
   * 
   * @return the system id.
   */
  public String getSystemIdClass();
  
  /**
   * Returns the system identifier of the
   * managed entity from which the alarm is
   * sourced.
   * 
   * @return the source object identifier.
   */
  public String getSystemId();
    
  /**
   * Returns the subsystem identifier within
   * the network element associated with
   * the event source.
   * 
   * @return the subsystem id
   */
  public String getSubSystemId();
  
  /**
   * Returns the first occurrence time for
   * this alarm.
   * 
   * @return the first occurrence time
   */
  public Date getTimeFirst();
  
  /**
   * Returns the last occurrence time for
   * this alarm state change.
   * 
   * @return the last update time 
   */
  public Date getLastUpdated();
  
  /**
   * Returns the termination cause associated
   * with this event.
   * 
   * @return the termination cause.
   */
  public int getTerminationCause();
  
  /**
   * Returns the event source id associated with
   * this event.
   * 
   * @return the event source id
   */
  public String getEventSourceId();
  
  /**
   * Returns the probable cause associated
   * with this event.
   * 
   * @return the probable cause
   */
  public String getProbableCause();
  
  /**
   * Returns the count of occurrences for this alarmed
   * condition.
   * 
   * @return the occurrences of this alarm
   */
  public Integer getAlarmCount();
  
  /**
   * Returns the status of the alarm.
   * @return the alarm status
   */
  public AlarmStatus getStatus();
  
  /**
   * @return the alarm ttid
   */
  public String getTroubleTicketId();
  
  /**
   * @return the user identity if the alarm has been
   * ack'd.
   */
  public String getUserIdentity();
  
  /**
   * Returns the alarm autonomous index, a FM conceptual
   * serial number for each alarm within an
   * open/close range.
   * @return the alarm site, pos and seq. id
   */
  public long getAlarmId();

  /**
   * Returns the entity key of the underlying alarm.
   * @return the entity key
   */
  public EntityKey getEntityKey();
  
  /**
   * Returns the gi alarm extension, if present
   * @return the gi
   */
  public String getGI();
 
  /**
   * Returns the measured accuracy for this alarmed
   * condition.
   * @return the measured accuracy
   */
  public Float getAccuracy();
  
  /**
   * Returns a map of any other key-value generated
   * by relevant extensions.  These values may include
   * perceived severity, trend indication, pcause, pproblem
   * depending on the originator and it's purpose.
   * 
   * @return a mapping of key-values for all other parameters.
   */
  public Map getAdditionalInformationMap();
  
  /**
   * Returns a string representation of the mapping of key-values for all other parameters.
   * @return the AlarmDData Additional Informations.
   */
  public String getAdditionalInformationString();
  /**
   * Returns the time zone identifier
   * @return the time zone for this alarm
   */
  public int getTimeZone();

  
}

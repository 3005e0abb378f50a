/*
 * Wraps one ActiveAlarm and answers each AlarmData getter by reading the alarm, mostly through its
 * alarm information object, on every call rather than caching values. The constructor rejects a
 * null alarm and an alarm whose information is null at construction time, which lets the getters
 * dereference getAlarmInformation() without their own checks. Additional-information lookups
 * return null when a key is absent. The status is not stored but derived by AlarmStatus from the
 * user identity. Equality and hashing both delegate to the wrapped alarm.
 */
package com.caldazo.slm.alarm.active.ui.data;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sen.param.AdditionalInformation;
import com.caldazo.sen.param.AdditionalInformation.Entry;
import com.caldazo.sen.param.PerceivedSeverity;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.slm.alarm.active.spi.transfer.ActiveAlarm;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Alarm data DTO which encapsulates
 * an object management alarm.
 *
 */
public class AlarmOMData implements AlarmData
{

  /**
   * The single source of every value this object returns; it is final, so one wrapper always
   * reflects the same alarm's current state.
   */
  private final ActiveAlarm entityValue;

  public AlarmOMData(ActiveAlarm entityValue)
  {
    super();
    if (entityValue == null)
    {
      // The exception message is whatever the logger's error call returns for entry 28.
      CTLogger category = LoggingManager.getLogger(this.getClass());
      throw new IllegalArgumentException(category.error(28));
    }
    // Rejected here because nearly every getter dereferences the alarm information directly.
    if (entityValue.getAlarmInformation() == null)
    {
      throw new IllegalArgumentException("The alarm information is null");
      //TODO add the appropriate logging
    }
    this.entityValue = entityValue;
  }

  public boolean equals(Object that)
  {
    // The instanceof test also returns false for a null argument, so a null argument is never
    // dereferenced.
    if (!(that instanceof AlarmOMData))
    {
      return false;
    }
    return entityValue.equals(((AlarmOMData) that).entityValue);
  }

  public int hashCode()
  {
    // Matches equals: wrappers around equal alarms produce equal hash codes.
    return entityValue.hashCode();
  }

  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getAccuracy()
   */
  public Float getAccuracy()
  {
    AdditionalInformation additionalInformation = entityValue.getAlarmInformation().getAdditionalInformation();
    // An absent ACCURACY entry yields null; a present entry is cast to Float, so any other stored
    // type throws ClassCastException.
    if (additionalInformation.containsKey(AdditionalInformation.Key.ACCURACY))
    {
      Entry additionalInformationEntry = (Entry) additionalInformation.get(AdditionalInformation.Key.ACCURACY);
      return (Float) additionalInformationEntry.getValue();
    }
    else
    {
      return null;
    }
  }

  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getAdditionalInformationMap()
   */
  public Map getAdditionalInformationMap()
  {
    AdditionalInformation additionalInformation = entityValue.getAlarmInformation().getAdditionalInformation();
    // A new HashMap is built on each call, keyed by AdditionalInformation.Key, so changes a caller
    // makes to it do not reach the alarm's data.
    HashMap additionalInformationMap = new HashMap();
    for (Iterator i = additionalInformation.iterator(); i.hasNext();)
    {
      Entry additionalInformationEntry = (Entry) i.next();
      AdditionalInformation.Key key = additionalInformationEntry.getKey();
      // The entry is fetched again by its key, so the stored value is whatever get(key) returns,
      // not the iterated entry's own value.
      additionalInformationEntry = (Entry) additionalInformation.get(key);
      additionalInformationMap.put(key, additionalInformationEntry.getValue());
    }
    return additionalInformationMap;
  }

  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getAdditionalInformationString()
   */
  public String getAdditionalInformationString()
  {
    AdditionalInformation additionalInformation = entityValue.getAlarmInformation().getAdditionalInformation();
    Entry additionalInformationEntry;
    // Each entry adds one line of key, " = ", value and a newline; with no entries the result is
    // the empty string.
    StringBuffer additionalInformationString = new StringBuffer();
    for (Iterator i = additionalInformation.iterator(); i.hasNext();)
    {
      additionalInformationEntry = (Entry) i.next();
      AdditionalInformation.Key key = additionalInformationEntry.getKey();
      additionalInformationString.append(key);
      additionalInformationString.append(" = ");
      additionalInformationEntry = (Entry) additionalInformation.get(key);
      additionalInformationString.append(additionalInformationEntry.getValue());
      additionalInformationString.append("\n");
    }
    return additionalInformationString.toString();
  }

  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getAdditionalText()
   */
  public String getAdditionalText()
  {
    return entityValue.getAlarmInformation().getAdditionalText();
  }

  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getAlarmCount()
   */
  public Integer getAlarmCount()
  {
    // Boxes the int count into a new Integer on every call.
    return new Integer(entityValue.getCount());
  }

  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getAlarmId()
   */
  public long getAlarmId()
  {
    return entityValue.getAlarmId();
  }

  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getEntityKey()
   */
  public EntityKey getEntityKey()
  {
    return entityValue.getEntityKey();
  }

  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getEventSourceId()
   */
  public String getEventSourceId()
  {
    // Converts the id with toString, so a null id throws NullPointerException.
    return entityValue.getAlarmInformation().getEventSourceId().toString();
  }

  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getEventType()
   */
  public String getEventType()
  {
    return entityValue.getAlarmInformation().getEventType().toString();
  }

  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getGI()
   */
  public String getGI()
  {
    AdditionalInformation additionalInformation = entityValue.getAlarmInformation().getAdditionalInformation();
    // Same lookup pattern as getAccuracy, but the stored value is cast to String.
    if (additionalInformation.containsKey(AdditionalInformation.Key.GI))
    {
      Entry additionalInformationEntry = (Entry) additionalInformation.get(AdditionalInformation.Key.GI);
      return (String) additionalInformationEntry.getValue();
    }
    else
    {
      return null;
    }
  }

  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getLastUpdated()
   */
  public Date getLastUpdated()
  {
    //TODO examine this implementation
    return new Date(entityValue.getTimeLast());
  }

  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getProbableCause()
   */
  public String getProbableCause()
  {
    return entityValue.getAlarmInformation().getProbableCause().toString();
  }

  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getSeverity()
   */
  public PerceivedSeverity getSeverity()
  {
    return entityValue.getAlarmInformation().getPerceivedSeverity();
  }

  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getSpecificProblem()
   */
  public String getSpecificProblem()
  {
    return entityValue.getAlarmInformation().getSpecificProblem().toString();
  }

  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getStatus()
   */
  public AlarmStatus getStatus()
  {
    // ACKNOWLEDGED when getUserIdentity() is non-null, otherwise UNSPECIFIED.
    return AlarmStatus.getAlarmStatus(this);
  }

  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getSubSystemId()
   */
  public String getSubSystemId()
  {
    return entityValue.getAlarmInformation().getSubSystemId();
  }

  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getSystemId()
   */
  public String getSystemId()
  {
    return entityValue.getAlarmInformation().getSystemId();
  }

  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getSystemIdClass()
   */
  public String getSystemIdClass()
  {
    return entityValue.getAlarmInformation().getSystemIdClass().toString();
  }

  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getTerminationCause()
   */
  public int getTerminationCause()
  {
    // Reports the termination cause as its ordinal rather than the object itself.
    return entityValue.getAlarmInformation().getTerminationCause().getOrdinal();
  }

  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getTimeFirst()
   */
  public Date getTimeFirst()
  {
    // The Date constructor takes the first-occurrence value as milliseconds since the epoch.
    return new Date(entityValue.getTimeFirst());
  }

  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getTroubleTicketId()
   */
  public String getTroubleTicketId()
  {
    String ttId = null;
    Iterator ttIdItr = entityValue.getAlarmInformation().troubleTicketIdsIterator();
    // Only the first trouble ticket id is returned; with none the result is null.
    if (ttIdItr.hasNext())
    {
      ttId = (String) ttIdItr.next();
    }
    return ttId;
  }

  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getUserIdentity()
   */
  public String getUserIdentity()
  {
    return entityValue.getAlarmInformation().getUserIdentity();
  }

   
 
  /**
   * @see com.caldazo.slm.alarm.active.ui.data.AlarmData#getTimeZone()
   */
  public int getTimeZone()
  {
	return entityValue.getAlarmInformation().getTimezone();
  }
  
  public String toString()
  {
    // Returns the system id, which may be null, so string concatenation can print "null".
    return this.getSystemId();
  }

}

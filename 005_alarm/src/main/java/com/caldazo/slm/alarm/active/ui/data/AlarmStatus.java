/*
 * Two shared status constants ordered by their labels, plus a rule that maps an alarm to one of
 * them by whether it has a user identity. The private constructor keeps these two instances the
 * only ones, which lets callers compare statuses with ==.
 */
package com.caldazo.slm.alarm.active.ui.data;

/**
 * Represents possible states for alarms.
 */
public class AlarmStatus
implements Comparable
{
  //TODO - extend for ownership?
  public static final AlarmStatus ACKNOWLEDGED = new AlarmStatus("Acknowledged");
  public static final AlarmStatus UNSPECIFIED = new AlarmStatus("Unspecified");
  
  //TODO override equals, hashcode.?
  
  private final String status;
  
  private AlarmStatus(String status)
  {
    this.status = status;
  }
  
  public int compareTo(Object that)
  {
    if(this==that)
    {
      return 0;
    }
    AlarmStatus thatStatus = (AlarmStatus) that;
    
    // Compares labels, so "Acknowledged" sorts before "Unspecified"; a non-AlarmStatus argument
    // throws ClassCastException.
    return this.status.compareTo(thatStatus.status);
  }
  
  public String toString()
  {
    return status;
  }
  
  /**
   * Any non-null user identity, even an empty one, counts as acknowledged.
   */
  public static AlarmStatus getAlarmStatus(AlarmData data)
  {
    AlarmStatus status = UNSPECIFIED;
    if(data.getUserIdentity()!=null)
    {
      status = ACKNOWLEDGED;
    }
    return status;
  }

}

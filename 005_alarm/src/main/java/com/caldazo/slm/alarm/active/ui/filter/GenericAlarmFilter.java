package com.caldazo.slm.alarm.active.ui.filter;

import com.caldazo.slm.alarm.active.ui.data.AlarmData;

import java.io.Serializable;

/**
 * Generic alarm filter implementation. Filters travel to the alarm server, so it is serializable.
 */
public class GenericAlarmFilter
implements AlarmFilter, Serializable
{
  private static final long serialVersionUID = 1L;

  public GenericAlarmFilter()
  {
    
  }
  
  /**
   * Accepts every alarm, so using this filter hides nothing.
   */
  public boolean matches(AlarmData alarm)
  {
    return true;
  }

}

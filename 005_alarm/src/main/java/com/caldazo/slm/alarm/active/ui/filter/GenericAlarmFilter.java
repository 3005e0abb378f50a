package com.caldazo.slm.alarm.active.ui.filter;

import com.caldazo.slm.alarm.active.ui.data.AlarmData;

/**
 * Generic alarm filter implementation.
 */
public class GenericAlarmFilter
implements AlarmFilter
{
  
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

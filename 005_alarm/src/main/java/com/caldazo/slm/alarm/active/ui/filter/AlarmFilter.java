package com.caldazo.slm.alarm.active.ui.filter;

import com.caldazo.slm.alarm.active.ui.data.AlarmData;

/**
 * Defines semantics for the required alarm filtering
 * methods.  This interface and the ones which extend
 * it may be used in selecting alared events for presentation.
 *
 */
public interface AlarmFilter
{
  /**
   * Returns true when the alarm should be kept for presentation.
   */
  public boolean matches(AlarmData alarm);
}

package com.caldazo.slm.alarm.active.ui.data;

import com.caldazo.slm.alarm.active.spi.transfer.ActiveAlarm;

/**
 * Singleton factory for alarm data objects; the private constructor means callers reach it only
 * through getAlarmDataFactory.
 */
public class AlarmDataFactory
{
  private static AlarmDataFactory factory = new AlarmDataFactory();

  /** Constructor. */
  private AlarmDataFactory()
  {
    super();
  }

  /**
   * Constructs a facility alarm data object
   * suitable for encapsulating values
   * received from EIF.
   * 
   * @param entityValue
   * @return
   */
  public AlarmData makeAlarmData(ActiveAlarm entityValue)
  {
    // Every active alarm is wrapped as an AlarmOMData, so a null alarm or one without alarm
    // information is rejected here by that constructor.
    AlarmData alarmData = new AlarmOMData(entityValue);
    return alarmData;
  }

  /**
   * Returns the factory instance.
   * 
   * @return the factory instance
   */
  public static AlarmDataFactory getAlarmDataFactory()
  {
    return factory;
  }
}

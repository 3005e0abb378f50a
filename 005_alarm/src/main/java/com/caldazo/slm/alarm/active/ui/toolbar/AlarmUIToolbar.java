/*
 * Generic toolbar for the alarm UI that holds one properties button and reports "ALARMUI" as its
 * application context.
 */
package com.caldazo.slm.alarm.active.ui.toolbar;

import com.caldazo.sm.slm.ui.control.toolbar.GenericToolbar;

public class AlarmUIToolbar
    extends GenericToolbar {

  public AlarmUIToolbar() {
    initialise();
  }

  private void initialise() {
    super.add(new PropertiesButton());
  }

  public String getApplicationContext() {
    return "ALARMUI";
  }

}

package com.caldazo.slm.alarm.active.ui.commands;

import com.caldazo.sm.slm.ui.command.GenericUICommand;

import java.util.List;

/**
 * This class holds the list of alarms returned by a find request.
 * 
 */
public class FindAlarmCommand extends GenericUICommand {

  /**
   * Null until response is called.
   */
  protected List alarms = null;

  /**
   * this is the method to fill the request back
   */
  public void response(List list) {
    this.alarms = list;
  }
		
  /**
   * this is the method to get the response from remote
   */
  public List getAlarms() {
    return alarms;
  }
}

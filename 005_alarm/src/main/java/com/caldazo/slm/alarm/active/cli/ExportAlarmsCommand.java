/*
 * Command-line tool that looks up the active alarm session, pages through its active alarms and
 * exports them through GenericExportCommand using AlarmRecordProvider. main builds the command,
 * applies the arguments, then runs it. run fetches batches of up to HOW_MANY values, exports each
 * batch, closes the output and releases the iterator in its finally block.
 */
package com.caldazo.slm.alarm.active.cli;

import com.caldazo.service.OMException;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.spi.registrar.SessionLocator;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.active.spi.session.ActiveAlarmSession;
import com.caldazo.slm.alarm.util.cli.CommandException;
import com.caldazo.slm.alarm.util.cli.GenericExportCommand;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This command exports all active alarms.
 */
public class ExportAlarmsCommand extends GenericExportCommand {
  /**
   * Batch size for each getNext call; each batch is exported before the next is fetched.
   */
  private static final int HOW_MANY = 100;

  private final ActiveAlarmSession activeSession;

  /**
   * Constructor.
   * 
   * @throws AlarmManagementException
   *          if the active alarm session cannot be looked up
   */
  public ExportAlarmsCommand() throws AlarmManagementException {
    super("", null, "[output_file]", "exports active alarms",
        new AlarmRecordProvider());

    // The lookup happens in the constructor, so a failed lookup stops main before arguments are
    // applied; the OMException is wrapped for main to report.
    SessionLocator locator = SessionRegistrar.getSessionRegistrar();
    try {
      activeSession = (ActiveAlarmSession) locator.lookupSession(
          "alarm.active", "default");
    } catch (OMException e) {
      throw new AlarmManagementException(e);
    }
  }

  /**
   * Queries alarms from Active Alarm session and exports them to configured
   * output.
   */
  public void run() {
    super.run();

    EntityValueIterator iter = null;
    try {
      iter = activeSession.getActiveAlarms();
      List alarms = new ArrayList();
      EntityValue[] values = iter.getNext(HOW_MANY);
      // An empty array ends the loop; with no alarms, only close runs.
      while (values.length > 0) {
        alarms.addAll(Arrays.asList(values));
        export(alarms);
        alarms.clear();

        values = iter.getNext(HOW_MANY);
      }

      close();
    } catch (AlarmManagementException e) {
      e.printStackTrace(System.err);
      System.err.println(e.getMessage());
    } catch (IOException e) {
      e.printStackTrace(System.err);
      System.err.println(e.getMessage());
    } catch (Exception e) {
      e.printStackTrace(System.err);
    } finally {
      // iter stays null if getActiveAlarms throws; failures in release are ignored.
      if (iter != null) {
        try {
          iter.release();
        } catch (RemoteException e) {
        }
      }
    }
  }

  /**
   * Processes command line arguments.
   * 
   * @param args
   *          command line arguments
   */
  public void setCommandLine(String[] args) {
    super.setCommandLine(args);

    // With no argument the output file is set to null; otherwise the first argument names it and
    // any further arguments are ignored.
    if (getArgs().length == 0) {
      setOutputFile(null);
    } else {
      setOutputFile(getArgs()[0]);
    }
  }

  // ***********************************
  // ***** STATIC METHODS GO HERE ******
  // ***********************************

  public static void main(String[] args) {
    try {
      ExportAlarmsCommand cmd = new ExportAlarmsCommand();
      cmd.setCommandLine(args);
      cmd.run();
    } catch (CommandException e) {
      System.err.println(e.getMessage());
    } catch (AlarmManagementException e) {
      System.err.println("error: " + e.getMessage());
    }
  }
}

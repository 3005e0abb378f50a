/*
 * Command-line export of every entry in one alarm log. setCommandLine picks the log name and an
 * optional output file. run walks a session iterator in batches, passes each batch to the
 * inherited export, and closes the output at the end. Records are formatted by the
 * LogEntryRecordProvider given to the base class, and the iterator is released in every case,
 * including after a failed export.
 */
package com.caldazo.slm.alarm.log.cli;

import com.caldazo.service.OMException;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.spi.registrar.SessionLocator;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.log.spi.session.AlarmLogSession;
import com.caldazo.slm.alarm.util.cli.CommandException;
import com.caldazo.slm.alarm.util.cli.GenericExportCommand;

import java.io.IOException;
import java.util.Arrays;

public class ExportLogEntriesCommand
    extends GenericExportCommand {

  /**
   * Batch size for each iterator call; with 2,500 entries run makes getNext calls returning 1000,
   * 1000, 500 and 0 entries, so export runs three times.
   */
  private final static int HOW_MANY = 1000;

  private AlarmLogSession session = null;
  private String log = null;

  public ExportLogEntriesCommand()
      throws AlarmManagementException {
    super("log_export", null, "<log_name> [<output_file>]",
        "exports entries from an alarm log", new LogEntryRecordProvider());

    SessionLocator locator = SessionRegistrar.getSessionRegistrar();

    try {
      this.session
          = (AlarmLogSession)locator.lookupSession("alarm.log",
          "default");
    }
    catch (OMException e) {
      throw new AlarmManagementException(e);
    }
  }

  public void run() {
    super.run();

    EntityValueIterator iter = null;
    EntityValue[] entries;

    try {
      iter = session.getAlarmLogEntries(log);
      entries = iter.getNext(HOW_MANY);

      // An empty batch ends the loop; if the first batch is empty, export is never called.
      while (entries.length > 0) {
        export(Arrays.asList(entries));
        entries = iter.getNext(HOW_MANY);
      }
      // Reached only when every batch was exported; after a caught error, close is skipped.
      close();
    }
    catch (OMException e) {
      System.err.println(e.getMessage());
    }
    catch (AlarmManagementException e) {
      System.err.println(e.getMessage());
    }
    catch (IOException e) {
      System.err.println(e.getMessage());
    }
    finally {
      // Releases the iterator whether or not the export succeeded; a failure while releasing is
      // printed and swallowed.
      if (iter != null) {
        try {
          iter.release();
        }
        catch (Exception e) {
          System.err.println(e.getMessage());
        }
      }
    }
  }

  public void setCommandLine(String[] args) {
    super.setCommandLine(args);

    if (getArgs().length == 0) {
      throw new CommandException("Log name must be specified.");
    }

    log = getArgs()[0];

    // With one argument no output file is set; a second argument names the file, and anything
    // after it is ignored.
    if (getArgs().length == 1) {
      setOutputFile(null);
    }
    else {
      setOutputFile(getArgs()[1]);
    }
  }

  public static void main(String[] args) {
    try {
      ExportLogEntriesCommand cmd = new ExportLogEntriesCommand();
      cmd.setCommandLine(args);
      cmd.run();
    }
    catch (CommandException e) {
      System.err.println(e.getMessage());
    }
    catch (AlarmManagementException e) {
      System.err.println(e);
      System.exit(1);
    }
  }

}

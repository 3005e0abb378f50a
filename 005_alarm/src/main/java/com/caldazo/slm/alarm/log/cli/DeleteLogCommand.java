/*
 * Command-line "delete" command for an alarm log. The constructor looks up the default alarm log
 * session, setCommandLine takes the log name from the first argument, and run asks for
 * confirmation before deleting that log through the session. The usage text lists -f and -h, but
 * this class reads no options itself.
 */
package com.caldazo.slm.alarm.log.cli;

import com.caldazo.service.OMException;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.spi.registrar.SessionLocator;
import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.log.spi.session.AlarmLogSession;
import com.caldazo.slm.alarm.util.cli.Command;
import com.caldazo.slm.alarm.util.cli.CommandException;

public class DeleteLogCommand
    extends Command {

  private AlarmLogSession session = null;
  /**
   * Log name from the first argument; null until setCommandLine runs.
   */
  private String log = null;

  public DeleteLogCommand()
      throws AlarmManagementException {
    super("delete", "[-f -h]", "<log_name>", "deletes an alarm log");

    SessionLocator locator = SessionRegistrar.getSessionRegistrar();

    try {
      this.session
          = (AlarmLogSession)locator.lookupSession("alarm.log",
          "default");
    }
    catch (OMException e) {
      // Wraps the lookup failure so main can report it and exit with status 1.
      throw new AlarmManagementException(e);
    }
  }

  public void run() {
    super.run();

    // Deletion happens only after a confirming answer.
    if (getConfirmation("Delete alarm log " + log + "? yes/no ")) {
      try {
        session.deleteAlarmLog(log);
      }
      catch (AlarmManagementException e) {
        // A failed delete is printed and run returns normally, so main does not exit with an error
        // status.
        System.err.println(e.getMessage());
      }
    }
  }

  public void setCommandLine(String[] args) {
    super.setCommandLine(args);

    if (getArgs().length == 0) {
      // At least the log name is required; extra arguments are ignored.
      throw new CommandException("Log name must be specified.");
    }

    log = getArgs()[0];
  }

  public static void main(String[] args) {
    try {
      DeleteLogCommand cmd = new DeleteLogCommand();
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

/*
 * "log_names" command that fetches the registered alarm log names from the default alarm log
 * session and prints each one on its own line of standard output. Session errors go to standard
 * error, and a failed construction prints "Error:" without setting an exit status.
 */
package com.caldazo.slm.alarm.log.cli;

import com.caldazo.service.OMException;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.spi.registrar.SessionLocator;
import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.log.spi.session.AlarmLogSession;
import com.caldazo.slm.alarm.util.cli.Command;
import com.caldazo.slm.alarm.util.cli.CommandException;

public class ExportLogNamesCommand
    extends Command {

  private final AlarmLogSession session;

  public ExportLogNamesCommand()
      throws AlarmManagementException {
    super("log_names", null, null,
        "lists the names of registered alarm logs");

    SessionLocator locator = SessionRegistrar.getSessionRegistrar();

    try {
      // Looks up the same default alarm log session as the other log commands, under the
      // "alarm.log" name.
      this.session = (AlarmLogSession)
          locator.lookupSession("alarm.log",
          "default");
    }
    catch (OMException e) {
      throw new AlarmManagementException(e);
    }
  }

  public void run() {
    super.run();

    try {
      // An empty array prints nothing at all, not even a header.
      String[] names = session.getAlarmLogNames();

      for (int i = 0; i < names.length; i++) {
        // Names appear in the order the session returns them.
        System.out.println(names[i]);
      }
    }
    catch (AlarmManagementException e) {
      System.err.println(e.getMessage());
    }
  }

  public static void main(String[] args) {
    try {
      ExportLogNamesCommand cmd = new ExportLogNamesCommand();
      cmd.setCommandLine(args);
      cmd.run();
    }
    catch (CommandException e) {
      System.err.println(e.getMessage());
    }
    catch (AlarmManagementException e) {
      System.err.println("Error: " + e.getMessage());
    }
  }

}

/*
 * Registry of the five alarm log commands, all built eagerly, so each looks up its session during
 * construction. main hands the registry and the arguments to Commands.main and exits with status 1
 * on either failure type.
 */
package com.caldazo.slm.alarm.log.cli;

import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.util.cli.CommandException;
import com.caldazo.slm.alarm.util.cli.Commands;

public class LogCommands
    extends Commands {

  public LogCommands()
      throws AlarmManagementException {
    // A failed lookup in any one command aborts construction of the whole registry.
    addCommand(new ExportLogEntriesCommand());
    addCommand(new ExportLogNamesCommand());
    addCommand(new ExportLogInfoCommand());
    addCommand(new ClearLogCommand());
    addCommand(new DeleteLogCommand());
  }

  public static void main(String[] args) {
    try {
      LogCommands commands = new LogCommands();
      Commands.main(commands, args);
    }
    catch (CommandException e) {
      System.err.println(e.getMessage());
      System.exit(1);
    }
    catch (AlarmManagementException e) {
      System.err.println(e.toString());
      System.exit(1);
    }
  }

}

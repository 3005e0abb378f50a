/*
 * "list" command that prints one table row per registered alarm log, showing its name, current
 * size, and the action, maximum size and slack from its full policy. It takes no arguments of its
 * own: main passes the raw arguments to the base class and runs the command. Unlike the other log
 * commands, a construction failure here prints an "Error:" message without calling System.exit.
 */
package com.caldazo.slm.alarm.log.cli;

import com.caldazo.service.OMException;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.spi.registrar.SessionLocator;
import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.log.spi.session.AlarmLogSession;
import com.caldazo.slm.alarm.log.spi.transfer.AlarmLog;
import com.caldazo.slm.alarm.util.cli.Command;
import com.caldazo.slm.alarm.util.cli.CommandException;
import com.caldazo.slm.alarm.util.cli.Table;

public class ExportLogInfoCommand
    extends Command {

  /**
   * Final, so it is assigned exactly once in the constructor, or construction fails.
   */
  private final AlarmLogSession session;

  public ExportLogInfoCommand()
      throws AlarmManagementException {
    super("list", null, null,
        "lists information on registered alarm logs");

    SessionLocator locator = SessionRegistrar.getSessionRegistrar();

    try {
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
      // Fetched once, so the table shows the logs as they were at that moment.
      AlarmLog[] logs = session.getAlarmLogs();

      Table table = new Table(new String[] {
                              "NAME",
                              "SIZE",
                              "FULL ACTION",
                              "MAX SIZE",
                              "SLACK",
      });

      for (int i = 0; i < logs.length; i++) {
        // Numbers are boxed because rows are Object arrays; the value order must match the header
        // array above.
        table.addRow(new Object[] {
                     logs[i].getName(),
                     new Integer(logs[i].size()),
                     logs[i].getFullPolicy().getFullAction(),
                     new Integer(logs[i].getFullPolicy().getMaxSize()),
                     new Integer(logs[i].getFullPolicy().getSlack()),
        });
      }
      // Printed only after every row is added; if fetching the logs throws, the message is printed
      // and no table appears.
      table.print();
    }
    catch (AlarmManagementException e) {
      System.err.println(e.getMessage());
    }
  }

  public static void main(String[] args) {
    try {
      ExportLogInfoCommand cmd = new ExportLogInfoCommand();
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

/*
 * Runs the alarm-log command-line entry points in process against a test server whose default log
 * holds two entries, the raise and the clear of one alarm. Each call feeds the given input text
 * through TestAlarmServer.run and reads the two returned strings as output and error message. The
 * steps share one log, so their order matters: the list shows 2 entries before the confirmed clear
 * and 0 after it.
 */
package com.caldazo.slm.alarm.log.cli;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.slm.alarm.log.spi.session.AlarmLogSession;
import com.caldazo.slm.alarm.log.transfer.AlarmLogImpl;
import com.caldazo.slm.alarm.server.TestAlarmServer;

/**
 * The alarm-log commands: names, the table of the logs, the entries of a log, a clear that asks
 * first, a forced delete that spares the default log.
 */
public class LogCommandsTest {

  @BeforeClass
  public static void start() throws Exception {
    TestAlarmServer.start("alarm-log-commands", TestAlarmServer.SETTINGS);
    TestAlarmServer.publish("l-1", 20);
    TestAlarmServer.publish("l-1", 0);
    // Severity 20 and then 0 for the same key give the two entries that the CSV lines end in 1 and
    // 3.
    TestAlarmServer.waitFor("select count(*) from alm_log_entry", "2");
  }

  @AfterClass
  public static void stop() {
    TestAlarmServer.stop();
  }

  @Test
  public void listExportClearAndDeleteLogs() throws Exception {
    // the entry of the clear keeps the time the alarm was first raised
    assertEquals("1", TestAlarmServer.query("select count(distinct time_first) from alm_log_entry"));
    assertEquals("default\n", logCommands("", "log_names")[0]);
    // Runs of spaces collapse to one and a space before a newline is dropped, so the check doesn't
    // depend on column widths.
    assertEquals("NAME SIZE FULL ACTION MAX SIZE SLACK\ndefault 2 wrap 1100 100\n",
        logCommands("", "list")[0].replaceAll(" +", " ").replace(" \n", "\n"));

    File file = new File("target/log.csv");
    logCommands("", "log_export", "-t", "csv", "default", file.getPath());
    List lines = Files.readAllLines(file.toPath());
    assertEquals(2, lines.size());
    // The last CSV field is the entry type: 1 for the raise, 3 for the clear.
    assertEquals(true, ((String) lines.get(0)).endsWith(",1"));
    assertEquals(true, ((String) lines.get(1)).endsWith(",3"));

    // The answer "no" leaves the log as it was, as the next list with 2 entries shows; the "y"
    // given to the next clear is taken as yes.
    assertEquals("Clear alarm log default? yes/no ", logCommands("no\n", "clear", "default")[0]);
    assertEquals("default 2 wrap 1100 100 ", logCommands("", "list")[0].replaceAll(" +", " ").split("\n")[1]);
    logCommands("y\n", "clear", "default");
    assertEquals("default 0 wrap 1100 100 ", logCommands("", "list")[0].replaceAll(" +", " ").split("\n")[1]);

    // The -f flag doesn't override the refusal, and the message comes in the second string.
    assertEquals("The default alarm log may not be deleted\n", logCommands("", "delete", "-f", "default")[1]);
    AlarmLogSession session = (AlarmLogSession) SessionRegistrar.getSessionRegistrar().lookupSession("alarm.log",
        "default");
    // A second log is made through the session so there is one the delete command may remove.
    session.createAlarmLog(new AlarmLogImpl("ops"));
    TestAlarmServer.run("", new Runnable() {
      public void run() {
        DeleteLogCommand.main(new String[] { "-f", "ops" });
      }
    });
    // Once ops is deleted, only the default log's name is exported.
    assertEquals("default\n", TestAlarmServer.run("", new Runnable() {
      public void run() {
        ExportLogNamesCommand.main(new String[0]);
      }
    })[0]);
  }

  private static String[] logCommands(String input, final String... args) {
    return TestAlarmServer.run(input, new Runnable() {
      public void run() {
        LogCommands.main(args);
      }
    });
  }
}

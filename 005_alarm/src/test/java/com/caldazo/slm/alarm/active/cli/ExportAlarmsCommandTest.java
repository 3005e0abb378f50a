/*
 * Runs the export command in process against a test alarm server that holds one published alarm,
 * and checks the CSV, XML and HTML outputs and the refusal of an unknown type. The class setup
 * starts the server and waits for the alarm's row, and the teardown stops the server. Each export
 * goes through TestAlarmServer.run: the test reads the first returned string as the command's
 * output and the second as its error message.
 */
package com.caldazo.slm.alarm.active.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.slm.alarm.server.TestAlarmServer;

/**
 * Active alarms exported as CSV (one line an alarm, no heading), XML and HTML; another type is
 * refused.
 */
public class ExportAlarmsCommandTest {

  @BeforeClass
  public static void start() throws Exception {
    TestAlarmServer.start("alarm-export", TestAlarmServer.SETTINGS);
    TestAlarmServer.publish("x-1", 20);
    // Waiting for the row in alm_alm keeps the exports from running before the published alarm is
    // stored, which would give an empty export.
    TestAlarmServer.waitFor("select count(*) from alm_alm", "1");
  }

  @AfterClass
  public static void stop() {
    TestAlarmServer.stop();
  }

  @Test
  public void exportsCsvXmlAndHtml() throws Exception {
    String[] csv = export(new String[] { "-t", "csv" });
    // Without a file argument the CSV comes back in the first string; exactly one line means one
    // alarm and no heading row.
    assertEquals(1, csv[0].split("\n").length);
    assertTrue(csv[0], csv[0].contains(",ACME/Gold,Availability/router/x-1,qualityOfServiceAlarm,"));

    File xml = new File("target/alarms.xml");
    // The type is given in capitals here, so the export accepts it in either case.
    export(new String[] { "-t", "XML", xml.getPath() });
    String text = new String(Files.readAllBytes(xml.toPath()));
    assertTrue(text, text.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<active-alarms>\n\t<active-alarm>\n"
        + "\t\t<alarmId>"));
    assertTrue(text, text.contains("\t\t<subSystemId>Availability/router/x-1</subSystemId>\n"));
    assertTrue(text, text.endsWith("</additionalInformation>\n\t</active-alarm>\n</active-alarms>\n"));

    File html = new File("target/alarms.html");
    export(new String[] { "-t", "html", html.getPath() });
    text = new String(Files.readAllBytes(html.toPath()));
    assertTrue(text, text.contains("<table border=\"1\">\n\t<th>alarmId</th>\n"));
    assertTrue(text, text.contains("\t<td>Availability/router/x-1</td>\n"));
    assertTrue(text, text.endsWith("</tr>\n</table>\n</body>\n</html>\n"));

    // An unknown type is reported in the second returned string, not the first.
    assertEquals("Unrecognized output type: pdf\n", export(new String[] { "-t", "pdf" })[1]);
  }

  private static String[] export(final String[] args) {
    return TestAlarmServer.run("", new Runnable() {
      public void run() {
        ExportAlarmsCommand.main(args);
      }
    });
  }
}

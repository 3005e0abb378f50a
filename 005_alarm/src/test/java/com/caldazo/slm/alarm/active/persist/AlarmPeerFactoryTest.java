/*
 * Runs AlarmPeerFactory.main on its own thread with System.out captured, and checks the first
 * seven printed lines: an empty line, then the insert, update and delete statements, with alm_alm
 * listed before alm_addinfo.
 */
package com.caldazo.slm.alarm.active.persist;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

public class AlarmPeerFactoryTest {

  @Test
  public void mainPrintsParentRowsBeforeTheirAdditionalInfo() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream out = System.out;
    Thread main = new Thread() {
      public void run() {
        try {
          AlarmPeerFactory.main(new String[0]);
        } catch (Exception e) {
          // interrupted in its sleep
        }
      }
    };
    System.setOut(new PrintStream(bytes, true));
    try {
      main.start();
      // Polls at most 50 times at 100 ms, about 5 s, and stops as soon as anything is printed; the
      // interrupt then ends main, whose exception the thread ignores.
      for (int i = 0; i < 50 && bytes.size() == 0; i++) {
        Thread.sleep(100);
      }
      main.interrupt();
      main.join(5000);
    } finally {
      // Restored in finally, so a failure doesn't leave later tests writing into the byte buffer.
      System.setOut(out);
    }
    String[] lines = bytes.toString().split("\n");
    assertEquals(Arrays.asList("", "\tinsert into alm_alm", "\tupdate alm_alm", "\tinsert into alm_addinfo",
        "\tupdate alm_addinfo", "\tdelete from alm_alm", "\tdelete from alm_addinfo"),
        Arrays.asList(lines).subList(0, 7));
  }
}

/*
 * Writes a sqmslo.properties into a temporary config directory, points the configuration factory
 * and the application name at it, and checks the answers that the alarm transition settings give
 * for single transitions.
 */
package com.ibm.sa.sloeval.eng;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.caldazo.config.ConfigurationManagerFactory;

public class SloEvaluationConfigTest {

  private static final int CLEAR = 1, WARN = 2, ERROR = 3;

  @Rule
  public TemporaryFolder root = new TemporaryFolder();

  @Test
  public void readsTheTransitionMatrixWithApplicationOverrides() throws Exception {
    File dir = new File(root.getRoot(), "service/dom");
    dir.mkdirs();
    FileWriter out = new FileWriter(new File(dir, "sqmslo.properties"));
    out.write("com.ibm.slo.alarm.warn.error=5\n"
        + "com.ibm.slo.alarm.clear.clear=true\n"
        + "com.ibm.slo.alarm.engine1.clear.clear=false\n");
    out.close();
    System.setProperty(ConfigurationManagerFactory.CONFIG_DIR, root.getRoot().getPath());
    System.setProperty("application.name", "engine1");
    try {
      SloEvaluationConfig cfg = SloEvaluationConfig.init("alarm");
      // With warn.error=5, a gap of 3 between the fourth and third arguments (103 − 100) must give
      // false, and a gap of 6 must give true.
      assertFalse(cfg.evaluate(WARN, ERROR, 100, 103, 0));
      assertTrue(cfg.evaluate(WARN, ERROR, 100, 106, 0));
      // clear.clear is true in general but false for engine1, the application name set above, and
      // the answer follows the application override.
      assertFalse(cfg.evaluate(CLEAR, CLEAR, 1, 2, 0));
      // clear.warn is not in the file, and the expected answer is false.
      assertFalse(cfg.evaluate(CLEAR, WARN, 1, 2, 0));
    } finally {
      // Both properties are cleared even when an assertion fails, so later tests in the same JVM
      // do not read this directory.
      System.clearProperty(ConfigurationManagerFactory.CONFIG_DIR);
      System.clearProperty("application.name");
    }
  }
}

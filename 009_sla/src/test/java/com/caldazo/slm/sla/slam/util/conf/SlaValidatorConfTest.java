/*
 * Tests SlaValidatorConf against a slam.properties written into a fresh temporary folder and named
 * through ConfigurationManagerFactory.CONFIG_DIR. restore clears the property after each test so
 * that it does not leak into later tests.
 */
package com.caldazo.slm.sla.slam.util.conf;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.caldazo.config.ConfigurationManagerFactory;

public class SlaValidatorConfTest {

  @Rule
  public TemporaryFolder root = new TemporaryFolder();

  private void settings(String text) throws Exception {
    File dir = new File(root.getRoot(), "service/dom");
    dir.mkdirs();
    FileWriter out = new FileWriter(new File(dir, "slam.properties"));
    out.write(text);
    out.close();
    // The property is set after the file is written and before the conf is constructed.
    System.setProperty(ConfigurationManagerFactory.CONFIG_DIR, root.getRoot().getPath());
  }

  @After
  public void restore() {
    System.clearProperty(ConfigurationManagerFactory.CONFIG_DIR);
  }

  @Test
  public void readsDefaultsWhenNoKeyIsSet() throws Exception {
    // The file exists but has no keys, so the defaults apply: 3 attempts, 180000 ms and exit.
    settings("");
    SlaValidatorConf conf = new SlaValidatorConf();
    assertEquals(3, conf.getNumReconnectAttempts());
    assertEquals(180000L, conf.getWaitBetweenReconnect());
    assertEquals(SlaValidatorConf.whenFailedExit, conf.getReconnectFailPolicy());
  }

  @Test
  public void anUnknownFailPolicyFallsBackToExit() throws Exception {
    // 5 is no known policy, so the policy falls back to exit, while the count of 5 is still read.
    settings("validatorNumReconnects=5\nvalidatorReconnectFailPolicy=5\n");
    SlaValidatorConf conf = new SlaValidatorConf();
    assertEquals(5, conf.getNumReconnectAttempts());
    assertEquals(SlaValidatorConf.whenFailedExit, conf.getReconnectFailPolicy());
  }

  @Test(expected = RuntimeException.class)
  public void failsWithoutItsSettingsFile() {
    // The directory is set, but no file is written, so the constructor throws.
    System.setProperty(ConfigurationManagerFactory.CONFIG_DIR, root.getRoot().getPath());
    new SlaValidatorConf();
  }
}

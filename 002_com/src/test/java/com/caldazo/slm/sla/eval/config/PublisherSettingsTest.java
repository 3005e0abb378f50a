/*
 * Writes a slam.properties with batch and publisher settings into a temporary config directory and
 * checks the values that PublisherSettings reads back, including one value that is absent from the
 * file.
 */
package com.caldazo.slm.sla.eval.config;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.caldazo.config.ConfigurationManagerFactory;

public class PublisherSettingsTest {

  @Rule
  public TemporaryFolder root = new TemporaryFolder();

  @Test
  public void readsBatchSettingsAndPublisherClasses() throws Exception {
    File dir = new File(root.getRoot(), "service/dom");
    dir.mkdirs();
    FileWriter out = new FileWriter(new File(dir, "slam.properties"));
    out.write("com.caldazo.slm.sla.eval.batch.size=50\n"
        + "com.caldazo.slm.sla.eval.batch.threshold=80\n"
        + "com.caldazo.slm.sla.eval.publisher.1= com.caldazo.slm.sla.eval.publisher.status.StatusPublisher \n"
        + "com.caldazo.slm.sla.eval.publisherveto.1=com.caldazo.slm.sla.eval.publisher.veto.TerminatingSLAVeto\n");
    out.close();
    System.setProperty(ConfigurationManagerFactory.CONFIG_DIR, root.getRoot().getPath());
    try {
      PublisherSettings settings = PublisherSettings.getPublisherSettings();
      assertEquals(50, settings.getBatchSize());
      // The threshold is written as 80 but is expected as 50, the batch size.
      assertEquals(50, settings.getBatchThreshold());
      // No flush period is written, so 10000 is the value expected when the key is absent.
      assertEquals(10000, settings.getBatchFlushPeriod());
      assertEquals(Arrays.asList("com.caldazo.slm.sla.eval.publisher.status.StatusPublisher"), settings.getPublisherNames());
      assertEquals(Arrays.asList("com.caldazo.slm.sla.eval.publisher.veto.TerminatingSLAVeto"),
          settings.getPublisherVetoNames());
    } finally {
      // Cleared even on failure, so later tests in the same JVM do not load this directory.
      System.clearProperty(ConfigurationManagerFactory.CONFIG_DIR);
    }
  }
}

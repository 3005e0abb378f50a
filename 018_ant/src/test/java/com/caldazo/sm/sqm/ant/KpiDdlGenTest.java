/*
 * Runs the KPI DDL generator task on the sample definitions and checks the merged scripts it
 * writes under dir.db.schema, a fresh temporary folder for each test. read is package-visible so
 * CemKpiDdlGenTest can reuse it, and it decodes the file as UTF-8.
 */
package com.caldazo.sm.sqm.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.apache.tools.ant.Project;
import org.junit.Before;
import org.junit.Test;

public class KpiDdlGenTest {

  private Project project;
  private File schema;

  @Before
  public void setUp() throws Exception {
    schema = Files.createTempDirectory("schema").toFile();
    project = new Project();
    project.init();
    project.setBaseDir(new File("018_ant/sample"));
    project.setUserProperty("ant.project.name", "sm.sqm.kpi");
    project.setUserProperty("dir.src", "src");
    project.setUserProperty("dir.db.schema", schema.getPath());
  }

  static String read(File f) throws Exception {
    return new String(Files.readAllBytes(f.toPath()), "UTF-8");
  }

  private void run(boolean upgrade) {
    KpiDdlGen task = new KpiDdlGen();
    task.setProject(project);
    task.setUpgrade(upgrade);
    task.execute();
  }

  @Test
  public void mergesTheDefinitionsIntoTheKpiScripts() throws Exception {
    run(false);
    File out = new File(schema, "kpi");
    // The sample definitions are expected to produce exactly 12 files here.
    assertEquals(12, out.list().length);
    assertTrue(read(new File(out, "kpi_tab.ddl")).contains("CREATE TABLE KPI_CALLS (\n  TS TIMESTAMP NOT NULL,\n"
        + "  RESOURCE_ID VARCHAR(32) NOT NULL,\n  CALLS NUMERIC(10) NOT NULL,\n  CELL_ID VARCHAR(32)\n) TABLESPACE KPI_DATA;"));
    assertTrue(read(new File(out, "kpi_ind.ddl")).contains("CREATE UNIQUE INDEX KPI_CALLS_IX1 ON KPI_CALLS (RESOURCE_ID, TS);"));
    assertTrue(read(new File(out, "kpi_drop.ddl")).contains("DROP TABLE KPI_DROPS;"));
  }

  @Test
  public void upgradeWritesUnderUpgrade() throws Exception {
    run(true);
    // With upgrade set, the scripts go to upgrade/kpi instead of kpi, and their header names the
    // upgrade.
    assertTrue(read(new File(schema, "upgrade/kpi/kpi_tab.ddl")).startsWith("-- sqm KPI tables (upgrade)\n"));
  }
}

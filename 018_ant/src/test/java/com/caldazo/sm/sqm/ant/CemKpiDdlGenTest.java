/*
 * Runs the CEM KPI DDL generator task on the sample definitions and on a hand-written KPI list. It
 * checks the scripts the task writes into a fresh temporary folder. setUp makes a new Ant project
 * for each test, and task() binds a task to that project and folder. read is shared with
 * KpiDdlGenTest.
 */
package com.caldazo.sm.sqm.ant;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Before;
import org.junit.Test;

public class CemKpiDdlGenTest {

  private Project project;
  private File out;

  @Before
  public void setUp() throws Exception {
    out = Files.createTempDirectory("cem").toFile();
    project = new Project();
    project.init();
    // A path relative to the working directory, so the tests must run from the repository root.
    project.setBaseDir(new File("018_ant/sample"));
    project.setUserProperty("dir.src", "src");
  }

  private CemKpiDdlGen task() {
    CemKpiDdlGen task = new CemKpiDdlGen();
    task.setProject(project);
    task.setTodir(out.getPath());
    return task;
  }

  @Test
  public void writesTwinTablesSuffixedIndexesAndSummaries() throws Exception {
    project.setUserProperty("summary.dir", new File("018_ant/sample/summary").getAbsolutePath());
    task().execute();
    String tab = KpiDdlGenTest.read(new File(out, "kpi_tab.ddl"));
    assertTrue(tab, tab.contains("CREATE TABLE VOICE_CR_FL (\n  TS TIMESTAMP NOT NULL,"));
    assertTrue(tab, tab.contains(") TABLESPACE CEM_DATA_4;"));
    // Each KPI table gets a temporary twin with the suffix _T, written right after it under a
    // comment line.
    assertTrue(tab, tab.contains("-- temporary twin of VOICE_CR_FL\nCREATE TABLE VOICE_CR_FL_T ("));
    String ind = KpiDdlGenTest.read(new File(out, "kpi_ind.ddl"));
    // Index names take the suffix _CF on the table and _CFT on its twin.
    assertTrue(ind, ind.contains("CREATE INDEX KPI_VOICE_IX1_CF ON VOICE_CR_FL (RESOURCE_ID, TS);"));
    assertTrue(ind, ind.contains("CREATE INDEX KPI_VOICE_IX1_CFT ON VOICE_CR_FL_T (RESOURCE_ID, TS);"));
    assertTrue(KpiDdlGenTest.read(new File(out, "summary_tab.ddl")).contains("CREATE TABLE KPI_DAILY_SUM ("));
    // The drop script ends by dropping the twin and then pulling in the summary drop script
    // through an @@ line.
    assertTrue(KpiDdlGenTest.read(new File(out, "kpi_drop.ddl")).endsWith("DROP TABLE VOICE_CR_FL_T;\n@@summary_drop.ddl\n"));
  }

  @Test
  public void anIndexNameTooLongAfterItsSuffixStopsTheScripts() throws Exception {
    File list = new File(out, "kpi.xml");
    write(list, "<kpis><relation name=\"LONG_CR_FL\">long.xml</relation></kpis>");
    // The index name is 26 characters before any suffix; with _CF or _CFT it grows to 29 or 30,
    // which the task is expected to reject.
    write(new File(out, "long.xml"), "<kpi><relationschema><relation name=\"X\">"
        + "<field name=\"A\"><fieldtype>integer</fieldtype></field>"
        + "<index name=\"KPI_LONG_INDEX_NAME_IX_026\"><field name=\"A\"/></index></relation></relationschema></kpi>");
    CemKpiDdlGen task = task();
    task.setKpifile(list.getPath());
    try {
      task.execute();
      fail("the build goes on without its scripts");
    } catch (BuildException expected) {
      assertTrue(expected.getMessage(), expected.getMessage().contains("too long"));
    }
    // No table script may be left behind when the task fails.
    assertFalse(new File(out, "kpi_tab.ddl").exists());
  }

  private static void write(File f, String text) throws Exception {
    FileOutputStream s = new FileOutputStream(f);
    s.write(text.getBytes("UTF-8"));
    s.close();
  }
}

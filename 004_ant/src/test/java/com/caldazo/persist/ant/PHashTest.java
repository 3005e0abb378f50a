/*
 * Runs the PHash Ant task in a fresh project whose classpath reference is the test's own class
 * path, writing into a new temp directory for each test. The tests check that each definition in a
 * space-separated list gets its own .hash file with size and slots entries. They also check that
 * an unset dir fails the build, and that a failing definition stops the task before the later ones
 * are written.
 */
package com.caldazo.persist.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.Path;
import org.apache.tools.ant.types.Reference;
import org.junit.Before;
import org.junit.Test;

public class PHashTest {

  /**
   * The sample definition directory, relative to the working directory.
   */
  private static final String DEFS = "018_ant/sample/src/resources/relations/kpi/";

  private Project project;
  private File out;

  @Before
  public void setUp() throws Exception {
    project = new Project();
    project.init();
    // "cp" is the reference name that task() passes to setClasspathref.
    project.addReference("cp", new Path(project, System.getProperty("java.class.path")));
    out = Files.createTempDirectory("phash").toFile();
  }

  /**
   * Builds a configured task; a null dir leaves dir unset, for the missing-dir test.
   */
  private PHash task(String dir, String definition) {
    PHash phash = new PHash();
    phash.setProject(project);
    // init runs after setProject, so the task already belongs to the project.
    phash.init();
    phash.setClasspathref(new Reference(project, "cp"));
    if (dir != null) {
      phash.setDir(dir);
    }
    phash.setDefinition(definition);
    return phash;
  }

  @Test
  public void writesOneHashFilePerDefinition() throws Exception {
    // Two definitions separated by three spaces, so a run of spaces must split the list.
    task(out.getPath(), DEFS + "kpi_calls.xml   " + DEFS + "kpi_drops.xml").execute();
    String calls = new String(Files.readAllBytes(new File(out, "kpi_calls.hash").toPath()), "UTF-8");
    assertTrue(calls, calls.contains("KPI_CALLS.size=2\n"));
    // kpi_calls.xml gives KPI_CALLS two slots, and the pattern accepts CALLS and CELL_ID in either
    // order.
    assertTrue(calls, calls.matches("(?s).*KPI_CALLS\\.slots=(CALLS,CELL_ID|CELL_ID,CALLS)\n.*"));
    assertTrue(new File(out, "kpi_drops.hash").exists());
  }

  @Test
  public void missingDirFailsTheBuild() {
    try {
      task(null, DEFS + "kpi_calls.xml").execute();
      // Reached only if execute didn't throw.
      fail();
    } catch (BuildException ex) {
      assertEquals("dir must be set", ex.getMessage());
    }
  }

  @Test
  public void aFailingDefinitionStopsTheLaterOnes() {
    try {
      // missing.xml comes first, so its failure must stop kpi_calls.xml from being processed.
      task(out.getPath(), DEFS + "missing.xml " + DEFS + "kpi_calls.xml").execute();
      fail();
    } catch (BuildException ex) {
      assertEquals("Computation failed", ex.getMessage());
    }
    // No hash file was written for the definition after the failing one.
    assertFalse(new File(out, "kpi_calls.hash").exists());
  }
}

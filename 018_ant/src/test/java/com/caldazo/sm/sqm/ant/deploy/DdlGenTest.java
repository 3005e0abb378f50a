/*
 * Checks that the deploy task brings a live database in line with the sample definitions, and that
 * nodiff keeps it from changing the database. setUp drops the four tables and recreates an
 * outdated kpi_calls plus a table the definitions don't know, and tearDown drops them again. run
 * builds a fresh Ant project and task on each call. columns, exists and the index and key lookups
 * read the result back through JDBC metadata.
 */
package com.caldazo.sm.sqm.ant.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.Project;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the task against the PostgreSQL database that .ci/run starts, with the definitions of
 * 018_ant/sample/deploy (on the test class path).
 */
public class DdlGenTest {

  /**
   * Each connection setting can be overridden with a system property of the same name.
   */
  static final String URL = System.getProperty("kpidb.url", "jdbc:postgresql://127.0.0.1:5432/kpidb");
  static final String USER = System.getProperty("kpidb.user", "caldazo");
  static final String PASSWORD = System.getProperty("kpidb.password", "caldazo");

  private Connection connection;
  private File out;

  @Before
  public void setUp() throws Exception {
    connection = DriverManager.getConnection(URL, USER, PASSWORD);
    // CASCADE also drops objects that depend on these tables, such as a foreign key from kpi_drops
    // to kpi_cells. kpi_calls gets a column the definitions lack and a non-unique one-column
    // index, so a run has a column to drop, columns to add and an index to rebuild.
    execute("DROP TABLE IF EXISTS kpi_calls, kpi_drops, kpi_cells, legacy_t CASCADE",
        "CREATE TABLE kpi_calls (ts TIMESTAMP NOT NULL, resource_id VARCHAR(32) NOT NULL, old_col INTEGER)",
        "CREATE INDEX kpi_calls_ix1 ON kpi_calls (resource_id)",
        "CREATE TABLE legacy_t (a INTEGER)");
    out = Files.createTempDirectory("deploy").toFile();
  }

  @After
  public void tearDown() throws Exception {
    execute("DROP TABLE IF EXISTS kpi_calls, kpi_drops, kpi_cells, legacy_t CASCADE");
    connection.close();
  }

  /**
   * The statements run in order on one Statement; the first that fails throws, and the rest are
   * not run.
   */
  private void execute(String... sql) throws Exception {
    Statement s = connection.createStatement();
    for (String q : sql) {
      s.executeUpdate(q);
    }
    s.close();
  }

  private void run(boolean nodiff) {
    Project project = new Project();
    project.init();
    DdlGen task = new DdlGen();
    task.setProject(project);
    task.setDbUrl(URL);
    task.setDbUser(USER);
    task.setDbPwd(PASSWORD);
    task.setDbDriver("org.postgresql.Driver");
    task.setTodir(out.getPath());
    task.setNodiff(nodiff);
    task.execute();
  }

  private List<String> columns(String table) throws Exception {
    List<String> names = new ArrayList<String>();
    // Names are lower case because the database stores unquoted names that way; JDBC returns the
    // rows in column order.
    ResultSet rs = connection.getMetaData().getColumns(null, "public", table, null);
    while (rs.next()) {
      names.add(rs.getString("COLUMN_NAME") + " " + rs.getString("TYPE_NAME") + " " + rs.getInt("COLUMN_SIZE"));
    }
    rs.close();
    return names;
  }

  private static String read(File f) throws Exception {
    return new String(Files.readAllBytes(f.toPath()), "UTF-8");
  }

  private boolean exists(String table) throws Exception {
    ResultSet rs = connection.getMetaData().getTables(null, "public", table, null);
    boolean found = rs.next();
    rs.close();
    return found;
  }

  @Test
  public void bringsTheDatabaseInLineWithTheDefinitions() throws Exception {
    run(false);
    // 29 is the size the driver reports for a timestamp; resource_id must be widened from 32 to 64
    // and old_col gone.
    assertEquals("[ts timestamp 29, resource_id varchar 64, calls numeric 10, cell_id varchar 32]", columns("kpi_calls").toString());
    assertTrue(exists("kpi_drops"));
    assertFalse(exists("legacy_t"));
    // unique=true limits the rows to unique indexes, so the old non-unique index would not appear;
    // rows come by index name and then column position.
    ResultSet rs = connection.getMetaData().getIndexInfo(null, "public", "kpi_calls", true, false);
    List<String> unique = new ArrayList<String>();
    while (rs.next()) {
      unique.add(rs.getString("INDEX_NAME") + "." + rs.getString("COLUMN_NAME"));
    }
    rs.close();
    assertEquals("[kpi_calls_ix1.resource_id, kpi_calls_ix1.ts]", unique.toString());
    rs = connection.getMetaData().getImportedKeys(null, "public", "kpi_drops");
    assertTrue(rs.next());
    // The key must point at kpi_cells, which the run has to create as well.
    assertEquals("kpi_cells", rs.getString("PKTABLE_NAME"));
    rs.close();

    // a second run leaves the numeric columns alone
    run(false);
    assertFalse(read(new File(out, "kpi_alter_tab.ddl")).contains("COLUMN calls"));
  }

  @Test
  public void nodiffOnlyWritesTheFullScripts() throws Exception {
    run(true);
    assertTrue(read(new File(out, "kpi_tab.ddl")).contains("CREATE TABLE kpi_cells (\n  cell_id VARCHAR(32) NOT NULL,"));
    // nodiff leaves the database untouched: legacy_t stays, and kpi_cells exists only in the
    // script.
    assertTrue(exists("legacy_t"));
    assertFalse(exists("kpi_cells"));
  }
}

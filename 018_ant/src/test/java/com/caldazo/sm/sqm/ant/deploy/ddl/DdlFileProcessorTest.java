/*
 * Runs DdlFileProcessor on small scripts in temporary files against the same database settings as
 * DdlGenTest. It checks how statements are split and how a failing one is handled. setUp and
 * tearDown drop both test tables, so each test starts and ends without them.
 */
package com.caldazo.sm.sqm.ant.deploy.ddl;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DdlFileProcessorTest {

  private Connection connection;

  @Before
  public void setUp() throws Exception {
    connection = DriverManager.getConnection(System.getProperty("kpidb.url", "jdbc:postgresql://127.0.0.1:5432/kpidb"),
        System.getProperty("kpidb.user", "caldazo"), System.getProperty("kpidb.password", "caldazo"));
    drop();
  }

  @After
  public void tearDown() throws Exception {
    drop();
    connection.close();
  }

  private void drop() throws Exception {
    Statement s = connection.createStatement();
    s.executeUpdate("DROP TABLE IF EXISTS t_ok, t_after");
    s.close();
  }

  @Test
  public void reportsAFailingStatementAndGoesOn() throws Exception {
    File script = File.createTempFile("script", ".ddl");
    FileOutputStream f = new FileOutputStream(script);
    // The script holds a comment line and a statement over two lines ended by a spaced semicolon.
    // Then comes a second CREATE of t_ok, which must fail as a duplicate, and a last statement
    // that must still run.
    f.write(("-- uid(42)\nCREATE TABLE t_ok (a INT,\n b INT) ;\nCREATE TABLE t_ok (a INT);\n"
        + "CREATE TABLE t_after (a INT);\n").getBytes("UTF-8"));
    f.close();
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // System.out is swapped for a UTF-8 buffer to capture the report, and it is put back in
    // finally so a failure can't leave later output captured.
    System.setOut(new PrintStream(printed, true, "UTF-8"));
    try {
      new DdlFileProcessor(connection).process(script.getPath());
    } finally {
      System.setOut(out);
    }
    String text = printed.toString("UTF-8");
    // The report shows the failed statement without its semicolon.
    assertTrue(text, text.contains("The DDL that failed\nCREATE TABLE t_ok (a INT)\n"));
    assertTrue(text, text.contains("Possible Cause (loaded from errorcodes.xml):"));
    ResultSet rs = connection.getMetaData().getTables(null, "public", "t_after", null);
    // t_after exists only if processing went on past the failure.
    assertTrue(rs.next());
    rs.close();
  }

  @Test
  public void aSlashInsideAStatementDoesNotEndIt() throws Exception {
    File script = File.createTempFile("script", ".ddl");
    FileOutputStream f = new FileOutputStream(script);
    // The 4/2 inside the statement must not end it; only the slash alone on its own line does.
    f.write("CREATE TABLE t_ok (a INT,\n b INT DEFAULT 4/2)\n/\n".getBytes("UTF-8"));
    f.close();
    new DdlFileProcessor(connection).process(script.getPath());
    ResultSet rs = connection.getMetaData().getTables(null, "public", "t_ok", null);
    assertTrue(rs.next());
    rs.close();
  }
}

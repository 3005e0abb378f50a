package com.caldazo.slm.alarm.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.sen.util.BatchQueue;
import com.caldazo.sen.util.QueueWriter;
import com.caldazo.slm.sla.eval.sen.SlaSENAlarmFactory;
import com.caldazo.slm.sla.eval.sen.TestStates;

/**
 * Runs the alarm server in the test's JVM, as its main does, with the middleware and settings of
 * its own (the SEN feed of EVALALARM, short batch intervals, the logs given) on emptied alarm
 * tables; publishes SLA alarms on EVALALARM as the evaluator does.
 */
public final class TestAlarmServer {

  /**
   * Tests change this by exact substring and by appending lines, so each setting must stay on a
   * line of its own ending in a newline.
   */
  public static final String SETTINGS = "com.caldazo.sm.alarm.sen.[eval].connection=com.caldazo.sen.jms.JmsSENConnection\n"
      + "com.caldazo.sm.alarm.sen.[eval].connection.param1=EVALALARM\n"
      + "com.caldazo.sm.alarm.sen.[eval].connection.param2=com.caldazo.slm.sla.eval.sen.SlaSENAlarmFactory\n"
      + "alarm.active.batch.size=100\nalarm.active.batch.interval=200\n"
      + "alarm.log.entry.batch.size=100\nalarm.log.entry.batch.interval=200\n"
      + "alarm.log.default.policy.action=wrap\nalarm.log.default.policy.size=1000\nalarm.log.default.policy.slack=100\n";

  /**
   * Only one in-process server at a time; it is set only once start has succeeded.
   */
  private static ServiceStarter server;

  private TestAlarmServer() {
  }

  /**
   * Writes the settings under target/test-config/&lt;name&gt; and points the configuration there.
   */
  public static void configure(String name, String alarmSettings) throws IOException {
    File config = new File("target/test-config/" + name);
    write(new File(config, "service/dom/alarm.properties"), alarmSettings);
    write(new File(config, "db/default.properties"), "url=jdbc:postgresql://127.0.0.1:5432/caldazo\n"
        + "user=caldazo\npassword=caldazo\n");
    // The server reads its configuration from this folder, so the property must be set before
    // init.
    System.setProperty("caldazo.config.dir", config.getPath());
  }

  public static void start(String name, String alarmSettings) throws Exception {
    start(name, alarmSettings, null);
  }

  /**
   * @param sql run on the emptied tables before the server starts, if not null
   */
  public static void start(String name, String alarmSettings, String sql) throws Exception {
    configure(name, alarmSettings);
    update("delete from alm_alm; delete from alm_log_entry; delete from alm_log");
    if (sql != null) {
      update(sql);
    }
    run();
  }

  /**
   * Stops the server and starts it again on the tables as they are.
   */
  public static void restart() throws Exception {
    // Unlike start, this keeps the tables' rows, so it shows what the server loads back.
    stop();
    run();
  }

  private static void run() throws Exception {
    // The middleware has to run before the server's init.
    TestMiddleware.start();
    ServiceStarter starter = new ServiceStarter();
    starter.init(null, new String[0]);
    starter.start();
    server = starter;
  }

  public static void stop() {
    // A second stop, or a stop after a failed start, only stops the middleware.
    if (server != null) {
      server.shutdown();
      server = null;
    }
    TestMiddleware.stop();
  }

  /**
   * Publishes the SLA alarm of clause element 1 of SLA ACME/Gold for the resource at the clause
   * level (0 clears it).
   */
  public static void publish(String resourceName, int level) throws Exception {
    BatchQueue batch = new BatchQueue(10, 1);
    batch.addSen(SlaSENAlarmFactory.getSlaSENAlarmFactory().makeSENAlarm(TestStates.triggerData(1, resourceName, level)));
    // A new writer is made for each call and shut down before returning.
    QueueWriter writer = new QueueWriter(new BatchQueue(10, 1), 50, "EVALALARM", "test",
        LoggingManager.getLogger(TestAlarmServer.class));
    writer.start();
    writer.swap(batch);
    writer.swap(new BatchQueue(10, 1));
    writer.shutdown();
  }

  public static void update(String sql) throws Exception {
    GenericConnection connection = GenericConnection.open("default");
    try {
      Statement statement = connection.getConnection().createStatement();
      // Callers pass several statements separated by ";" in one string, which the PostgreSQL
      // driver runs in one execute.
      statement.execute(sql);
      statement.close();
    } finally {
      connection.close();
    }
  }

  /**
   * @return the first column of the first row of the query
   */
  public static String query(String sql) throws Exception {
    GenericConnection connection = GenericConnection.open("default");
    try {
      Connection c = connection.getConnection();
      Statement statement = c.createStatement();
      ResultSet rows = statement.executeQuery(sql);
      // Null both when there is no row and when the value is SQL NULL.
      String value = rows.next() ? rows.getString(1) : null;
      statement.close();
      return value;
    } finally {
      connection.close();
    }
  }

  /**
   * Waits up to 10 s for the query to give the value.
   */
  public static String waitFor(String sql, String value) throws Exception {
    String found = null;
    // Checks for 100 × 100 ms = 10 s, then returns the last value found even if it never matched,
    // so the caller's assertEquals shows the actual value.
    for (int i = 0; i < 100; i++) {
      found = query(sql);
      // A null value waits until the query gives no row or a NULL.
      if (value == null ? found == null : value.equals(found)) {
        break;
      }
      Thread.sleep(100);
    }
    return found;
  }

  /**
   * Runs a command with the input given to it and returns what it printed: standard output, then
   * error output.
   */
  public static String[] run(String input, Runnable command) {
    InputStream in = System.in;
    PrintStream out = System.out;
    PrintStream err = System.err;
    ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
    ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
    System.setIn(new ByteArrayInputStream(input.getBytes()));
    // Autoflush makes sure everything printed is in the buffers when they are read.
    System.setOut(new PrintStream(outBytes, true));
    System.setErr(new PrintStream(errBytes, true));
    try {
      command.run();
    } finally {
      // The standard streams are restored even if the command throws.
      System.setIn(in);
      System.setOut(out);
      System.setErr(err);
    }
    return new String[] { outBytes.toString(), errBytes.toString() };
  }

  private static void write(File file, String text) throws IOException {
    // Creates the service/dom and db folders of a fresh configuration.
    file.getParentFile().mkdirs();
    FileWriter out = new FileWriter(file);
    try {
      out.write(text);
    } finally {
      out.close();
    }
  }
}

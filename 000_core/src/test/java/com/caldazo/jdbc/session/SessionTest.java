/*
 * Checks that a login the database refuses surfaces as a PoolException when a session asks for a
 * read connection. It copies the default database properties with a wrong password into a
 * temporary config directory and points the configuration there through a system property. It then
 * parses a session XML that names those settings.
 */
package com.caldazo.jdbc.session;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.jdbc.pool.PoolException;
import com.caldazo.jdbc.pool.PoolType;
import com.caldazo.jdbc.session.xml.SessionXMLReader;

public class SessionTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @After
  public void restoreSettings() {
    // Clearing the property after each test lets later tests read the normal configuration
    // directory again.
    System.clearProperty(ConfigurationManagerFactory.CONFIG_DIR);
  }

  @Test(expected = PoolException.class)
  public void refusedLoginIsAPoolException() throws Exception {
    Properties db = new Properties();
    db.load(new FileInputStream("config/db/default.properties"));
    db.setProperty("password", "wrong");
    File dir = folder.newFolder("db");
    db.store(new FileOutputStream(new File(dir, "wrong.properties")), null);
    System.setProperty(ConfigurationManagerFactory.CONFIG_DIR, folder.getRoot().getPath());
    SessionXMLReader reader = new SessionXMLReader();
    reader.parse(new ByteArrayInputStream("<session settings=\"wrong\"/>".getBytes("UTF-8")));
    reader.getSessionXMLBroker().getSession().getConnection(PoolType.read);
  }
}

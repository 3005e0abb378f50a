package com.caldazo.jdbc.session;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;

import com.caldazo.jdbc.pool.PoolException;
import com.caldazo.jdbc.pool.PoolType;
import com.caldazo.jdbc.session.xml.SessionXMLReader;

public class SessionTest {

  @Test(expected = PoolException.class)
  public void refusedLoginIsAPoolException() throws Exception {
    InputStream in = getClass().getClassLoader().getResourceAsStream("resources/session/snapshot/session.xml");
    String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    in.close();
    SessionXMLReader reader = new SessionXMLReader();
    reader.parse(new ByteArrayInputStream(xml.replaceFirst("password=\"[^\"]*\"", "password=\"wrong\"").getBytes("UTF-8")));
    reader.getSessionXMLBroker().getSession().getConnection(PoolType.read);
  }
}

package com.caldazo.sm.sqm.ant.deploy.db;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Opens a JDBC connection with the named driver class, loaded by the class loader of the task.
 */
public class ConnectionFactory {

    public static Connection getConnection(String url, String user, String pwd, String driver) throws Exception {
        // Loads the driver class so DriverManager can find a driver for the URL.
        Class.forName(driver);
        return DriverManager.getConnection(url, user, pwd);
    }
}

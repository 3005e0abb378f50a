package com.caldazo.sm.mediation.spi.collector.ftp;

import com.caldazo.sm.mediation.spi.collector.CollectorConfiguration;

/**
 * Configuration for a single FTP collection point
 */
public interface FTPCollectionPointConfiguration extends CollectorConfiguration {
    /**
    * Returns the server host name or IP, where to collect from.
    */
    String getHost();

    /**
    * Returns the port to connect to.
    */
    int getPort();

    /**
    * Returns the user name to login to the FTP-server.
    */
    String getUsername();

    /**
    * Returns the password to login to the FTP-server.
    */
    String getPassword();

    /**
    * Returns directory on server, where to upload
    */
    String getUpload();

    /**
    * Returns transfer mode for collector, "ascii" or "binary".
    */
    String getTransferMode();

   /**
    * Returns Collection point configs last part of path (one directory on FTP-server).
    */
    String getFilter();

    /**
     * Returns extra description properties from config file.
     */
    String getDescription();

    /**
     * Returns config protocol.
     * @return String
     */
    String getProtocol();

    /**
     * Returns config timeout value.
     */
    int getTimeout();
}

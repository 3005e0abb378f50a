package com.caldazo.sm.mediation.spi.collector.ftp;

/**
 * This interface defines configuration for a collector with multiple FTP collection points.
 */
public interface FTPMultiCollectorConfiguration extends FTPCollectorConfiguration {
    /**
     * Returns the configurations of all collection points
     */
    FTPCollectionPointConfiguration[] getCollectionPointConfigs() ;

    /**
     * Returns flag if generation of download path from server is needed
     */
    boolean isDownloadPathExtended();
}

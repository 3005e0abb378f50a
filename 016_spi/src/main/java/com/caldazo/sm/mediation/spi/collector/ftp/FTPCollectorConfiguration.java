package com.caldazo.sm.mediation.spi.collector.ftp;

/**
 * This interface defines configuration for FTPCollector.
 */
public interface FTPCollectorConfiguration extends FTPCollectionPointConfiguration {
}

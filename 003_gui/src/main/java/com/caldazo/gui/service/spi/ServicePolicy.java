package com.caldazo.gui.service.spi;

/**
 * Retry settings used by a service.
 */
public interface ServicePolicy {

    /**
     * Return the number of request retries in case of request failure.
     * @method getNumRetries
     * @return int the number of retries.
     */
    public int getNumRetries();

}

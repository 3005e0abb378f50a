package com.caldazo.sm.mediation.spi.publisher;

/**
 * Access definition to the published interface.
 */
public interface PublisherAccess
{

    /**
     * returns the publisher
     * @param interfaceName the name of the interface to use
     */
    public abstract Publisher getPublisher(String interfaceName);

    /**
     * Gets the list of publishers configured for a mediation task
     * This allows downstream workflow plugins to establish the list
     * of publishers they may publish to
     */
    public abstract String[] getPublishers();
}

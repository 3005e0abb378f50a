package com.caldazo.sm.mediation.spi.raw;

/**
 * <dl>
 * <dt><b>Purpose</b></dt>
 * <dd>This class provides access to all plugins of type <code>RawDataGenerator</code>
 * by the methods of its interface.</dd>
 * <dt><b>Description</b></dt>
 * <dd>This class defines the methods available to retrieve 
 * known RawDataGenerator objects.</dd>
 * <dt><b>Responsibilities</b></dt>
 * <dd>
 * <ol type="1">
 * <li>returning the named RawDataGenerator objects.
 * </ol>
 *  </dd>
 * <dt><b>Collaborators</b></dt>
 * <dd>
 * <ol type="1">
 * <li>RawDataGenerator, which this interface defines access methods for.
 * </ol>
 *  </dd>
 * </dl>
 */
public interface RawDataGenerators {

    /**
     * Retrieve the <code>RawDataGenerator</code> than receives
     * data from an FTP receiver.
     * @return the <code>RawDataGenerator</code> than receives
     * data from an FTP receiver.
     */
    RawDataGenerator getFTPRawDataGenerator();

}

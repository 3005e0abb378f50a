package com.caldazo.sm.mediation.spi.raw;

import com.caldazo.sm.mediation.spi.Generator;

import java.util.Date;

/**
 * <dl>
 * <dt><b>Purpose</b></dt>
 * <dd> Raw data generators obtain, prepare, and deliver RawData objects. 
 * It usually also creates the actual RawData objects.</dd>
 * <dt><b>Description</b></dt>
 * <dd>This interface enables components such as BTS file handlers
 * and mass storage receivers to publish generated RawData objects to other
 * mediation plugins. A RawDataGenerator is closely related to a <code>RawDataConsumer</code>, which
 * does all subsequent handling of the information represented by a <code>RawData</code> object.
 * The Interface provides publish and subscribe methods for RawData generators, which are provided with <code>RawDataListener</code> objects.
 * The JavaDocs of the methods provide additional information on the relationship between this interface and the corresponding listeners.</dd>
 * </dd>
 * <dt><b>Responsibilities</b></dt>
 * <dd>
 * <ol type="1">
 * <li>Allows specification of the listener to which new raw data is published. 
 * The corresponding listener object, an implementation of <code>RawDataListener</code>
 * will be provided by a <code>RawDataConsumer</code>.
 * <li>Allows setting the time back to which raw data will again be accepted.
 * </ol>
 *  </dd>
 * <dt><b>Collaborators</b></dt>
 * <dd>
 * <ol type="1">
 * <li>RawData, which this interface produces.
 * <li>RawDataListener, which it communicates with.
 * <li>RawDataConsumer, which provides suitable RawDatalistener objecs.
 * </ol>
 *  </dd>
 * </dl>
 */
public interface RawDataGenerator extends Generator {

    /**
     * Sets the listener for this Generator.
     * @param listener the listener to set.
     */
    void setListener(RawDataListener listener);

    /**
     * Set the time back to which raw data file will again be accepted for processing.
     * @param resumeTime the resume time for file processing.
     */
    void setResumeTime(Date resumeTime);
}

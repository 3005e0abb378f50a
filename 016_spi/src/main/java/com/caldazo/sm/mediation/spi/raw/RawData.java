package com.caldazo.sm.mediation.spi.raw;

import com.caldazo.sm.mediation.spi.TimeInterval;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Date;
import java.util.Map;

/**
 * <dl>
 * <dt><b>Purpose</b></dt>
 * <dd>This interface may represent a file accessible via some transport protocol such as
 * HTTP, FTP or File interface.
 * Similar to <code>org.omg.CosNaming.Binding</code> it may additionally
 * contain other <code>RawData</code> objects.</dd>
 * <dt><b>Description</b></dt>
 * <dd> This interface represents the information written by the dynamically configured 
 * <code>RawDataGenerator</code> components.
 * The ID attribute is guaranteed to be unique for the instances associated with a given tuple 
 * (RawDataListener, RawDataConsumer).
 * The last modification date adds interest to information used to storing unique N-Tuples representing a RawData 
 * instance. Several modification dates may be associated with one ID if the information was inserted at different 
 * points of time (which is accepted).
 * The local time interval information is used to construct a reliable sequence of raw data entities.
 * The availability information is used to avoid processing of intermediate states of data while supporting
 * a unified interface for data already present at the local machine and for data not (yet) present.
 * The nested collection provides a means to group RawData instances for batch processing in a transparent way.
 * </dd>
 * <dt><b>Responsibilities</b></dt>
 * <dd>
 * <ol type="1">
 * <li>Provides unified access to any of the transparent types of RawData which may represent
 * either actual data or collections thereof.
 * <li>Provides access to the local time interval represented by this RawData.
 * <li>Allows removal of transient (text) information such as timestamps after processing this RawData.
 * 
 * </ol>
 *  </dd>
 * <dt><b>Collaborators</b></dt>
 * <dd>
 * <ol type="1">
 * <li>TimeInterval, which is returned by this interface.
 * <li>RawDataGenerator, on account of which this interface provides the transparent types of collections.
 * <li>GenericRawData, which implements this interface.
 * <li>LocalFileData, which extends GenericRawData in addressing local (file) information.
 * <li>RawDataCollection, which extends GenericRawData in addressing collections of RawData objects.</ol>
 * </dd>
 * </dl>
 */
public interface RawData extends Serializable {

    /**
     * Return a RawData instance identifier.
     * If a <code>RawDataListener</code> receives an object twice it should reject further
     * processing of this object. The ID provides a means to do this check.
     * @return a RawData instance identifier.
     */

    String getId();

    /**
     * Return an URL associated with this RawData instance.
     * If the URL is retrieved using this method, it is the caller's responsibility to
     * assure that this URL exists.
     * @return an URL associated with this RawData instance.
     */
    URL getURL();

    /**
     * Return the last modification date of the information represented by this RawData instance.
     * Depending on the real raw data files results show that the value returned by this call
     * may be different for two instances of RawData with equal ID values.
     * @return the last modification date of the information represented by this RawData instance.
     */
    Date getLastModificationTime();

    /**
     * Return a flag value indicating if the underlying raw data is presently available at the local machine.
     * This flag indicates whether the data at the <code>URL</code> is already available at this URL or will
     * become available later. A <code>RawDataGenerator<code/>
     * can produce instances of <code>RawData</code> only at a reasonable stage of availability.
     * However this flag is also used to indicate if a specified URL is accessible at a certain time.
     * This may result from dynamic repository handling operations such as virtual collection extractions.
     * @return a flag value indicating if the underlying raw data is presently available at the local machine.
     */
    boolean isAvailable();

    /**
     * Returns the last instance of time after which further processing of the resource represented by 
     * this <code>RawData</code> file may start to fail. 
     * For instance if the underlying data represents a file in the file system, this might be the time the file expires.
     * If this time is <code>null</code>, this object suggests to leverage the data forever.
     * If this time is not <code>null</code> and in the past, the accuracy of information associated 
     * with this <code>RawData</code> may be questionable.
     * @return the instance in time after which further processing of the resource represented by this RawData file may start to fail.
     */

    Date getCollectionExpiry();

    /**
     * Return an InputStream to get access to the raw data represented by this RawData instance.
     * This method returns an input stream if the same as the <code>URL.openStream()</code> method
     * if <code>isAvailable()</code> returned true before making the call.
     * @return an InputStream that represents the raw data and may conform to an existing URL.
     * @exception IOException if an IOError occurs.
     */
    InputStream getInputStream() throws IOException;

    /**
     * Return the time interval associated with the underlying data as described in this instance.
     * The returned time interval instance may represent a real time interval in the real world or an arbitrary
     * time interval used to refer to a certain subset of all events happening in the real world.
     * @return the time interval associated with the underlying data as described in this instance.
     */
    TimeInterval getLocalTimeInterval();

    /**
     * Return a map containing all subordinate RawData elements.
     * @return a map containing all subordinate RawData elements.
     */
    Map getSubsets();

    /**
     * Perform cleanup of resources associated with this RawData instance.
     * Depending on the configuration this method should eventually move local file representations, if the collection represented by this RawData instance is successfully processed.
     */
    void cleanup();
}

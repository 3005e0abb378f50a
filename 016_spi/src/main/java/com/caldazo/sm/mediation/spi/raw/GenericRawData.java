package com.caldazo.sm.mediation.spi.raw;

import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.mediation.spi.TimeIntervalDetails;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <dl>
 * <dt><b>Purpose </b></dt>
 * <dd>Default implementation of a <code>RawData</code> object.</dd>
 * <dt><b>Description </b></dt>
 * <dd> This class provides a default implementation of a <code>RawData</code> object.
 * </dd>
 * <dt><b>Responsibilities</b></dt>
 * <dd>
 * <ol type="1">
 * <li>providing all operations of <code>RawData</code> by simple attribute
 * access methods.
 * </ol>
 * </dd>
 * <dt><b>Collaborators </b></dt>
 * <dd>
 * <ol type="1">
 * <li>RawData, which it implements.
 * </ol>
 * </dd>
 * </dl>
 * 
 */
public class GenericRawData implements RawData
{

    // Generated serial version UID.
    private static final long serialVersionUID = 4954172652894432681L;

    // The lowest Date value possible.
    private final static Date EPOCH = new Date(Long.MIN_VALUE);

    // The run-value of this object.
    protected String id = null;
    protected Date lastModificationTime = null;
    /**
     * The expiry defaults to the earliest possible date rather than null, so a new instance counts
     * as already expired.
     */
    protected Date expiry = EPOCH;
    protected TimeInterval timeInterval = null;
    protected URL url = null;
    protected boolean available = false;
    protected final Map subsets = new HashMap();


    /**
     * Create an empty unpopulated instance.
     */
    protected GenericRawData()
    {
    }


    /**
     * Create a new instance by cloning an existing one, including
     * its subsets.
     * @param other the RawData to clone.
     */
    public GenericRawData(RawData other)
    {
        // Clone the objects that might be modified.
        this.id = other.getId();

        // Dates are copied so that later setTime calls, such as those in
        // RawDataCollection.addItem, do not change the source object.
        this.lastModificationTime =
            other.getLastModificationTime() != null ? (Date) other
                .getLastModificationTime().clone() : null;
        // A null expiry stays null here instead of going back to the earliest-date default.
        this.expiry =
            other.getCollectionExpiry() != null ? (Date) other
                .getCollectionExpiry().clone() : null;
        this.timeInterval =
            other.getLocalTimeInterval() != null
                ? new TimeIntervalDetails(other.getLocalTimeInterval())
                : null;
        
        // The URL is shared rather than copied; it is only available when a URL is present.
        this.url = other.getURL();
        // Availability is worked out from the URL, not copied from the other object's isAvailable.
        this.available = (this.url != null);

        // Copy the collection of items and store them.
        this.subsets.putAll(other.getSubsets());
    }


    public String getId()
    {
        return id;
    }


    public void setId(String anId)
    {
        id = anId;
    }


    public Date getCollectionExpiry()
    {
        return expiry;
    }


    public void setCollectionExpiry(Date date)
    {
        expiry = date;
    }


    public Date getLastModificationTime()
    {
        return lastModificationTime;
    }


    public void setLastModificationTime(Date date)
    {
        lastModificationTime = date;
    }


    public void setLocalTimeInterval(TimeInterval interval)
    {
        timeInterval = interval;
    }


    public TimeInterval getLocalTimeInterval()
    {
        return timeInterval;
    }


    public boolean isAvailable()
    {
        return available;
    }


    public URL getURL()
    {
        return url;
    }


    public void setURL(URL anURL)
    {
        url = anURL;
    }


    public void cleanup()
    {
        // Nothing here.
    }


    public InputStream getInputStream() throws IOException
    {
        // The available flag is checked before the URL is opened, so a missing URL throws
        // IllegalStateException, not NullPointerException.
        if (!isAvailable()) { throw new IllegalStateException("Data not available"); }
        return url.openStream();
    }


    public Map getSubsets()
    {
        // Callers get a read-only view; the map can only be changed by subclasses, through the
        // protected field.
        return Collections.unmodifiableMap(subsets);
    }


    /**
     * Return a String representation of this RawData object.
     * @return a String representation of this RawData object.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append("[");

        buffer.append("id=");
        buffer.append(getId());

        buffer.append(", url=");
        buffer.append(url);

        buffer.append(", timeInterval=");
        buffer.append(timeInterval);

        buffer.append(", expiry=");
        buffer.append(expiry);

        buffer.append(", modified=");
        buffer.append(lastModificationTime);

        buffer.append("]");

        return buffer.toString();
    }


    /**
     * Compare this GenericRawData instance to another object.
     * @param other The other object in question.
     * @return true if and only if this RawData is equivalent to <code>other</code>.
     */
    public boolean equals(Object other)
    {
        if (this == other) return true;
        // Uses instanceof, so a subclass instance can equal a base instance when all fields match.
        if (!(other instanceof GenericRawData)) return false;
        GenericRawData that = (GenericRawData) other;

        if (url != null)
        {
            if (!url.equals(that.url)) return false;
        }
        else if (that.url != null) return false;

        if (timeInterval != null)
        {
            if (!timeInterval.equals(that.timeInterval)) return false;
        }
        else if (that.timeInterval != null) return false;

        if (id != null)
        {
            if (!id.equals(that.id)) return false;
        }
        else if (that.id != null) return false;

        if (lastModificationTime != null)
        {
            if (!lastModificationTime.equals(that.lastModificationTime)) return false;
        }
        else if (that.lastModificationTime != null) return false;

        if (expiry != null)
        {
            if (!expiry.equals(that.expiry)) return false;
        }
        else if (that.expiry != null) return false;

        // The subsets are not compared here; subclasses compare them themselves.
        if (available != that.available)
            return false;

        return true;
    }


    /**
     * Calculate a suitable hash code value for this instance.
     * @return a suitable hash code value for this instance.
     */
    public int hashCode()
    {
        // A plain sum of the field hashes, using the same fields as equals, so equal objects get
        // equal codes.
        int code = 0;
        if (id != null) code += id.hashCode();
        if (lastModificationTime != null)
            code += lastModificationTime.hashCode();
        if (expiry != null) code += expiry.hashCode();
        if (timeInterval != null) code += timeInterval.hashCode();
        if (url != null) code += url.hashCode();
        if (available) code += 1;
        return code;
    }
}

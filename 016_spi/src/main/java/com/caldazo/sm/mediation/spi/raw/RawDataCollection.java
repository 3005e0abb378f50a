package com.caldazo.sm.mediation.spi.raw;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Manages a collection of <code>RawData<code> objects.
 */
public class RawDataCollection extends GenericRawData
{
    // Generated serial version UID.
    private static final long serialVersionUID = 390840488678386705L;


    /**
     * Construct a collection with the given ID.
     */
    public RawDataCollection(String anId)
    {
        super();
        id = anId;
        // An empty collection counts as available until an unavailable item is added.
        available = true;
    }


    /**
     * Return a set of RawData elements contained in this collection.
     * @return a set of RawData elements contained in this collection.
     */
    public Set getItems()
    {
        // A new set is built on every call. Items are kept once per ID, so two items with the same
        // ID leave only the last one.
        return new HashSet(subsets.values());
    }

/**
     * Return a RawData instance for a given ID value.
     * @param key the ID value in question.
     * @return a RawData instance for a given ID value.
     */
    public RawData getItem(String key)
    {
        return (RawData) subsets.get(key);
    }
	
    /**
     * Return the number of RawData elements directly contained in this collection.
     * @return the number of RawData elements in this collection.
     */
    public int getCount()
    {
        return subsets.size();
    }


    /**
     * Add an object to this collection.
     * @param item the RawData object to add.
     */
    public void addItem(RawData item)
    {
        if (item == null) { 
            throw new IllegalArgumentException("item is null"); 
        }

        // An item with a duplicate ID replaces the earlier entry, while the summary fields below
        // still include both.
        subsets.put(item.getId(), item);
        
        Date compare = item.getCollectionExpiry();
        // The earliest non-null expiry wins. Because the default is the earliest possible date, it
        // only ever changes here if it was null. Once null, it takes the first item's expiry.
        if (expiry == null) {
            expiry = compare == null ? null : new Date(compare.getTime());
        }
        else if ((compare != null) && expiry.after(compare)) {
            // Changed in place; this is safe because expiry is always a copy made here or in a
            // constructor.
            expiry.setTime(compare.getTime());
        }

        if (item.isAvailable() == false) { 
            available = false; 
        }

        compare = item.getLastModificationTime();
        // The newest modification time wins, and the Date is copied before it is changed in place.
        if (lastModificationTime == null) {
            lastModificationTime = compare == null ? null : new Date(compare.getTime());
        }
        else if ((compare != null) && lastModificationTime.before(compare)) {
            lastModificationTime.setTime(compare.getTime());
        }
        // The URL and the time interval are taken from the first item that has them.
        if (url == null) {
            url = item.getURL();
        }

        if (timeInterval == null) {
            timeInterval = item.getLocalTimeInterval();
        }
    }


    /**
     * Override by delegating to the collected objects.
     */
    public void cleanup()
    {
        // Stops at the first item whose cleanup throws, so the items after it are left
        // unprocessed.
        Collection collection = subsets.values();
        for (Iterator iter = collection.iterator(); iter.hasNext();)
        {
            RawData rawData = (RawData) iter.next();
            rawData.cleanup();
        }
    }


    public InputStream getInputStream() throws IOException
    {
        // Only valid for a collection of exactly one item.
        RawData only = getOnlyItem();
        return only.getInputStream();
    }


    /**
     * Assert that this collection contains only one item and return it.
     * This will throw an IllegalStateException if the number of contained elements is not 1.
     * @return the only RawData element in this collection.
     */
    public RawData getOnlyItem()
    {
        int size = subsets.size();

        if (size != 1) { 
            throw new IllegalStateException("Collection contains " + size
                + " elements, don't know what/which one to return"); 
        }

        return (RawData) subsets.values().iterator().next();
    }

    /**
     * Compare this RawData instance to another object.
     * @param obj the other object in question.
     * @return true if and only if this RawData is equivalent to <code>obj</code>.
     */
    public boolean equals(Object obj)
    {
        if (obj == this) return true;
        if (!(obj instanceof RawDataCollection)) return false;
        RawDataCollection other = (RawDataCollection) obj;
        
        if (subsets.size() != other.subsets.size()) {
			return false;
		}

        // The previous tests are non-decisive but cheap.
        Collection ours = subsets.values();
        Collection theirs = other.subsets.values();
        for (Iterator iter = ours.iterator(); iter.hasNext();)
        {
            // Since the sizes match and the items contain each other, the collections hold the
            // same items, provided there are no duplicates.
            boolean found = theirs.contains(iter.next());
            if (found == false) {
            	return false;
            }
        }

        return super.equals(obj);
    }

    /**
     * Calculate a suitable hash code value for this instance.
     * @return A suitable hash code value for this instance.
     */
    public int hashCode()
    {
        int code = 0;

        // The sum is independent of the elements' arrangement.
        Collection collection = subsets.values();
        for (Iterator iter = collection.iterator(); iter.hasNext();)
        {
            RawData rawData = (RawData) iter.next();
            code += rawData.hashCode();
        }

        // Adds the item hashes to the base hash, in line with equals comparing the items and the
        // base fields.
        return super.hashCode() + code;
    }
}

package com.caldazo.sm.mediation.spi.publisher;

/**
 * Very simple upcall from pipe implementations to users of the
 * <code>Publisher</code> interface
 */
public interface PublisherData 
{
    /**
     * Sets a value for an array element.
     * @param index The array index.
     * @param value The value to be inserted. Valid objects are <code>Double, Long, Short, Integer,String</code >.
     */
    public abstract void set(int index, Object value)
            throws ArrayIndexOutOfBoundsException;

    /**
     * Sets all values for the whole array.
     * @param values The values to be inserted.
     * @throws ArrayIndexOutOfBoundsException If the values array size does not match the array size.
     */
    public abstract void set(Object[] values)
            throws ArrayIndexOutOfBoundsException;

    /**
     * Provides data to a subscribers.
     * This call relates to the <code>Subscribeable</code>
     */
    public abstract void publish();

    /**
     * Housekeeping of the objects of this class. This allows implementation of
     * specific pooling strategies.
     */
    public abstract void release();

}

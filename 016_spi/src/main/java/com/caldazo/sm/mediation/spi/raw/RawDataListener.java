package com.caldazo.sm.mediation.spi.raw;

/**
 * <dl>
 * <dt><b>Purpose</b></dt>
 * <dd>This interface defines the protocol of a callback interface to receive RawData objects for later processing.</dd>
 * <dt><b>Description</b></dt>
 * <dd> This Interface is used by the <code>RawDataGenerator</code> to pass
 * <code>RawData</code> it created to the <code>RawDataConsumer</code>
 * than processes the older or it passes modified versions.</dd>
 * </dd>
 * <dt><b>Responsibilities</b></dt>
 * <dd>
 * <ol type="1">
 * <li>Allows receiving RawData objects from the <code>RawDataGenerator</code>
 * </ol>
 *  </dd>
 * <dt><b>Collaborators</b></dt>
 * <dd>
 * <ol type="1">
 * <li>RawData, which this interface receives.
 * <li>RawDataGenerator, which the <code>RawDataListener</code>
 * listens to.
 * </ol>
 *  </dd>
 * </dl>
 */
public interface RawDataListener {

    /**
     * Provides a new RawData object to some implementor of this interface.
     * @param data the new RawData object.
     */
    void newData(RawData data);

    /**
     * Signals that the underlying stream will not post any more RawData objects.
     *
     * This is a way to flush the pipeline after an explicit
     * <code>Generator.stop()</code> call was performed.
     * 
     * Proper implementations of this method will inform the
     * downstream receiver of this event.
     */
    void noMoreData();
}

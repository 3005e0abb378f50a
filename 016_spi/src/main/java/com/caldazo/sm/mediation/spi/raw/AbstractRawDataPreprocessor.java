package com.caldazo.sm.mediation.spi.raw;

import java.util.Date;

/**
 * A RawDataPreprocessor that implements the RawDataGenerator and
 * RawDataListener support.
 *
 * This abstract class requires that implementing classes provide
 * the {@link #preprocess(RawData)} method.
 *
 */
public abstract class AbstractRawDataPreprocessor
    extends AbstractRawDataGenerator
    implements RawDataPreprocessor
{
    // The wrapped RawDataGenerator instance.
    private RawDataGenerator inputRawDataGenerator;


    /**
     * Create a new (partially initialised) RawDataPreprocessor instance.
     */
    protected AbstractRawDataPreprocessor() {
	super();
    }


    /**
     * Create a new RawDataPreprocessor instance listening to some other RawDataGenerator.
     * @param g the RawDataGenerator to listen to.
     */
    protected AbstractRawDataPreprocessor(RawDataGenerator g) {
	super();
	setInputRawDataGenerator(g);
    }


    /**
     * Set the time back to which raw data file will be accepted for processing again.
     * @param d the time back to which raw data file will be accepted again.
     */
    public void setResumeTime(Date d) {
	// The input generator must be set first, or this call throws a NullPointerException.
	super.setResumeTime(d);
	inputRawDataGenerator.setResumeTime(d);
    }


    /**
     * Set the generator that this RawDataPreprocessor instance listens to.
     * @param g the RawDataGenerator to listen to.
     */
    public void setInputRawDataGenerator(RawDataGenerator g) {
	if (g == null)
	    throw new IllegalArgumentException("rawDataGenerator is null");
	// Order matters: the generator becomes both the wrapped input and the one started or stopped,
	// and only then does it send data back to this instance.
	inputRawDataGenerator = g;
	super.setGenerator(g);
	g.setListener(this);
    }

    /**
     * This method processes new raw data.
     * This is the callback method that will receive RawData updates from some RawDataGenerator.
     * It forwards results from preprocess(...) method to the consumer that registered
     * itself via <code>setListener(...)</code> method.
     * @param data the new RawData instance.
     */
    public void newData(RawData data) {
	RawData rd = preprocess(data);
	// A null result from preprocess drops the item, so the listener never sees it.
	if (rd == null)
	    return;
	// The listener must be set, or this call throws a NullPointerException.
	listener.newData(rd);
    }


    /**
     * The input stream has no more data to deliver
     *
     * This method simply forwards this call to the downstream
     * receiver's processor.
     */
    public void noMoreData() {
	// Passed on even when every item was dropped, so the listener always learns the stream has
	// ended.
	listener.noMoreData();
    }


    /**
     * This method returns the processed data.
     * A null result means the data is dropped and not forwarded to the listener.
     * @param item the RawData instance.
     * @return the processed data or null.
     */
    protected abstract RawData preprocess(RawData item);
}

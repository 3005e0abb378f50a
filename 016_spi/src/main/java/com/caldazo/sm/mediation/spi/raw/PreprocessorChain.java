package com.caldazo.sm.mediation.spi.raw;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * <dl>
 * <dt><b>Purpose</b></dt>
 * <dd> This class provides a chain of <code>RawDataPreprocessor</code> 
 * objects which will be linked together to preprocess 
 * file notifications they receive.
 * </dd>
 * <dt><b>Description </b></dt>
 * <dd> This <code>RawDataPreprocessor</code> extends
 * <code>AbstractRawDataGenerator</code> to allow registration of
 * another RawDataListener. The preprocessors contained in 
 * this chain read the file notifications received from the 
 * previous preprocessor, and forward their own processed 
 * version to the next preprocessor, or the registered listener 
 * if it is the last in the chain. This way the chain acts as 
 * a preprocessor for between any <code>RawDataGenerator</code> which is 
 * registered as the listener of this preprocessor, and its own listener.
 * </dd>
 * <dt><b>Responsibilities</b></dt>
 * <dd>
 * <ol type="1">
 * <li>Providing access to the mechanisms of the <code>RawDataPreprocessors</code>
 * instances enclosed. 
 * </ol>
 *  </dd>
 * <dt><b>Collaborators</b></dt>
 * <dd>
 * <ol type="1">
 * <li>AbstractRawDataGenerator, which this instance extends.
 * <li>RawDataPreprocessor, which this instance implements.
 * </ol>
 *  </dd>
 * </dl>
 */
public final class PreprocessorChain extends AbstractRawDataGenerator implements
        RawDataPreprocessor
{
    // The first preprocessor in the chain.
    // These below will be non-null if and only if this list contains elements.
    private RawDataPreprocessor first = null;

    // The last preprocessor ond its length in the chain.
    private RawDataPreprocessor last = null;

    /**
     * Counts every prepend and append; it is reset only by reset().
     */
    private int count = 0;


    /**
     * Construct an empty preprocessor chain.
     */
    public PreprocessorChain()
    {
        super();
    }


    /**
     * Construct a preprocessor chain from a list of RawDataPreprocessor instances.
     * @param preprocessors list of RawDataPreprocessor instances.
     */
    public PreprocessorChain(List preprocessors)
    {
        super();
        setPreprocessors(preprocessors);
    }


    /**
     * Removes any processor from this chain.
     */
    public void reset()
    {
        // Only the chain's references are cleared; the links already made between preprocessors
        // stay in place.
        first = last = null;
        count = 0;
    }


    /**
     * Set the processor list of this chain to the given list of preprocessors.
     * @param preprocessors list of preprocessor instances.
     */
    public void setPreprocessors(List preprocessors)
    {
        // A null list throws a NullPointerException after the chain has been cleared.
        reset();
        for (Iterator iter = preprocessors.iterator(); iter.hasNext();)
        {
            RawDataPreprocessor p = (RawDataPreprocessor) iter.next();
            append(p);
        }
    }


    /**
     * Add a new preprocessor as first element to this chain.
     * @param p the new element to add.
     */
    public void prepend(RawDataPreprocessor p)
    {
        if (first != null)
        {
            // The old head now reads from p. p itself gets no input, so the chain's input must be
            // set after the prepend.
            first.setInputRawDataGenerator(p);
        }

        first = p;

        if (last == null)
        {
            last = p;
        }

        count++;
    }


    /**
     * Add a new preprocessor as last element to this chain.
     * @param p the new element to add.
     */
    public void append(RawDataPreprocessor p)
    {
        if (last != null)
        {
            // p reads from the old tail and, by doing so, becomes its listener.
            p.setInputRawDataGenerator(last);
        }

        last = p;

        if (first == null)
        {
            first = p;
        }

        count++;
    }


    /**
     * Return the length of this chain.
     * @return the length of this chain.
     */
    public int getLength()
    {
        return count;
    }


    /**
     * Set the RawDataListener that will process the raw data files.
     * 
     * This method simply forwards this call to the last preprocessor
     * in the chain.
     * @param l the RawDataListener that will process the raw data files.
     */
    public void setListener(RawDataListener l)
    {
        // On an empty chain, this and the other forwarding methods throw a NullPointerException.
        last.setListener(l);
    }


    /**
     * Set the time back to which raw data files will be accepted again.
     * 
     * This method simply forwards this call to the last preprocessor
     * in the chain.
     * @param d the resume time of raw data files.
     */
    public void setResumeTime(Date d)
    {
        // Only the tail gets the value; each preprocessor then passes it to its input, back
        // through the chain to the first generator.
        last.setResumeTime(d);
    }


    /**
     * Start the generator.
     * 
     * This method simply forwards this call to the last preprocessor
     * in the chain.
     */
    public void start()
    {
        // Starting the tail starts its input, and so on backwards, so each stage starts before the
        // stage downstream of it.
        last.start();
    }


    /**
     * Stop the generator.
     * 
     * This method simply forwards this call to the last preprocessor
     * in the chain.
     */
    public void stop()
    {
        last.stop();
    }


    /**
     * Set the input data stream for this preprocessor.
     * 
     * This method simply forwards this call to the first preprocessor
     * in the chain.
     * @param g the generator it listens to.
     */
    public void setInputRawDataGenerator(RawDataGenerator g)
    {
        // Makes the first preprocessor the listener of g, which places the whole chain after g.
        first.setInputRawDataGenerator(g);
    }


    /**
     * Receive new raw data.
     *
     * This method simply forwards this call to the first preprocessor
     * in the chain.
     * @param data the new RawData instance.
     */
    public void newData(RawData data)
    {
    	// Data enters at the head and moves through each preprocessor up to the tail's listener.
    	first.newData(data); 
    }


    /**
     * Override to change behaviour for the chain.
     *
     * This method simply forwards this call to the first preprocessor
     * in the chain.
     */
    public void noMoreData()
    {
        first.noMoreData();
    }


    /**
     * Always null, because the chain holds several preprocessors with their own IDs.
     */
    public String getId()
    {
        // Since several IDs are known here, this method is best not to be used.
        return null;
    }
}

package com.caldazo.sm.mediation.spi.raw;

import com.caldazo.sm.mediation.spi.MediationComponents;
import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.mediation.spi.TimeIntervalDetails;

import org.apache.log4j.Logger;

/**
 * <dl>
 * <dt><b>Purpose</b></dt>
 * <dd>This is a preprocessor service that filters out all RawData objects
 * that fall outside the time interval specified.</dd>
 * <dt><b>Description</b></dt>
 * <dd> the processor removes any RawData object the interval of which
 * is not enclosed by the interval. The interval is provided by a method invocation,
 * by default the based interval is 0 to highest long number.
 * </dd>
 * <dt><b>Responsibilities</b></dt>
 * <dd>
 * <ol type="1">
 * <li>Removing RawData objects from the processing chain.
 * </ol>
 *  </dd>
 * <dt><b>Collaborators</b></dt>
 * <dd>
 * <ol type="1">
 * <li>RawData, which this class accepts and forwards.
 * <li>RawDataGenerator, which is decorated by this instance.
 * <li>AbstractRawDataPreprocessor, which this inherits from.
 * <li>TimeInterval, which is required to determine rejections.
 * </ol>
 *  </dd>
 * </dl>
 */
public class TimeIntervalPreprocessor extends AbstractRawDataPreprocessor {

    /**
     * By default, any interval from 0 to Long.MAX_VALUE is accepted.
     */
    private TimeInterval interval = new TimeIntervalDetails(0L,
            Long.MAX_VALUE);

    private Logger logger;


    /**
     * Constructs a new <code>TimeIntervalPreprocessor</code>
     * with a default TimeInterval and no input instance.
     */
    public TimeIntervalPreprocessor(MediationComponents components)
    {
        super();
        this.logger = components.getTraceAccess();
    }


    /**
     * Constructs a new <code>TimeIntervalPreprocessor</code>
     * with a default TimeInterval.
     * @param rawDataGenerator the generator to observe.
     */
    public TimeIntervalPreprocessor(MediationComponents components, RawDataGenerator rawDataGenerator) {
        super(rawDataGenerator);
        this.logger = components.getTraceAccess();
    }


    /**
     * Do the processing of this preprocessor.
     * Overriden from the <code>AbstractRawDataPreprocessor</code> class.
     * Passes the RawData object on only if its interval lies within the configured interval.
     * @param data The RawData object to check.
     * @return the input data, or null if it is dropped.
     */
    protected RawData preprocess(RawData data) {
        TimeInterval itemInterval = data.getLocalTimeInterval();
        // Items with no time interval throw a NullPointerException here.
        if (itemInterval.within(interval)) {
      return data;
        } else {
            // Dropped items are not logged.
            return null;
        }
    }

    /**
     * Returns null, so error messages from start show "null" in place of an ID.
     */
    public String getId(){
    	return null;
    }

    /**
     * Sets the interval to which this preprocessor observes.
     * @param interval the interval to set.
     */
    public void setTimeInterval(TimeInterval interval) {
        // A null interval is accepted here; the next preprocess call then passes null to within().
        this.interval = interval;
        if (logger.isDebugEnabled()) {
            logger.debug("TimeIntervalPreprocessor: setTimeInterval: "+this.interval);
        }
    }


    /**
     * Returns the interval this preprocessor observes.
     * @return the interval
     */
    public TimeInterval getTimeInterval() {
        return interval;
    }

}

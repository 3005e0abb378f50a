package com.caldazo.sm.mediation.spi.raw;

import com.caldazo.sm.mediation.spi.Generator;

import java.util.Date;

/**
 * <dl>
 * <dt><b>Purpose</b></dt>
 * <dd>This class is an abstract base implementation of
 * <code>RawDataGenerator</code>.</dd>
 * <dt><b>Description</b></dt>
 * <dd>This class is an abstract base implementation of
 * <code>RawDataGenerator</code>.
 *  It is provided for convenience and to factor out common implementation needs.
 * </dd> 
 * <dt><b>Responsibilities</b></dt>
 * <dd>
 * <ol type="1">
 * <li>Factors out the storing and processing of the generator and the listener attributes.
 * </ol>
 * </dd>
 * <dt><b>Collaborators </b></dt>
 * <dd>
 * <ol type="1">
 * <li>RawDataGenerator, which is composed as individual generators.
 * <li>RawDataListener, providing notifications back to the <code>RawDataConsumer</code>.
 * </ol>
 *  </dd>
 */
public abstract class AbstractRawDataGenerator implements RawDataGenerator {

    // The Generator to listen to, if any.
    private Generator generator;

    // Flag indicating if this RawDataGenerator is started or not.
    private boolean started = false;

    // The RawDataListener listening to.
    protected RawDataListener listener;

    // The resume time of processing.
    protected Date resumeTime;


    /**
     * Create a new (partially initialised) RawDataGenerator instance.
     */
    protected AbstractRawDataGenerator() { }


    /**
     * Create a new RawDataGenerator instance listening to some other RawDataGenerator.
     * @param g the Generator to listen to.
     */
    protected AbstractRawDataGenerator(Generator g) {
	// A null generator throws here, so this constructor never leaves the generator unset.
	setGenerator(g);
    }


    /**
     * Set the Generator for this RawDataGenerator instance.
     * @param g the Generator to listen to.
     */
    protected void setGenerator(Generator g) {
	if (g == null)
	    throw new IllegalArgumentException("generator is null");
	generator = g;
    }


    /**
     * Set the RawDataListener that will process the raw data files.
     * @param l receiver of raw data event callbacks.
     */
    public void setListener(RawDataListener l) {
	if (l == null)
	    throw new IllegalArgumentException("listener is null");
	listener = l;
    }


    /**
     * Start the generator.
     *
     * If the RawDataGenerator instance is not yet started but some other Generator
     * is referenced, this will start that generator, too.
     */
    public void start() {
	// The listener must be set before start, even when there is no generator to start.
	if (listener == null)
	    throw new IllegalStateException("Listener not specified to " + getId());

	// Starting twice, or with no generator, does nothing; the started flag keeps the generator
	// from being started twice.
	if ((! started) && (generator != null)) {
	    generator.start();
	    started = true;
	}
    }


    /**
     * Stop the generator.
     *
     * If the RawDataGenerator instance is started and some other Generator
     * is referenced, this will stop that generator, too.
     */
    public void stop() {
	// Stop only acts after a successful start, so calling stop on a stopped or unlinked instance
	// does nothing.
	if ((started) && (generator != null)) {
	    generator.stop();
	    started = false;
	}
    }


    /**
     * Set the time back to which raw data files will be accepted again.
     */
    public void setResumeTime(Date resumeTime) {
	// Only stored here; subclasses may pass it on to their own inputs.
	this.resumeTime = resumeTime;
    }
}

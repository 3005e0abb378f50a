package com.caldazo.sm.mediation.spi.pipe;

/**
 * <dl>
 * <dt><b>Purpose</b></dt>
 * <dd>A generic interface for all pipes</dd>
 * <dt><b>Description</b></dt>
 * <dd>A pipe is any component that needs to
 * follow a well defined protocol to process raw data
 * </dd>
 * </dl>
 */
public interface Pipe {

    /**
     * Opens this pipe. Calls to this method must
     * precede calls to process and close
     */
    void open();

    /**
     * Sends a record to this pipe
     * @param dataRow The data row to process
     */
    void process(Object [] dataRow);

    /**
     * Signals the end of the stream.
     * No more records are to be sent
     * to this pipe after a call to this method
     */
    void close();
}

package com.caldazo.sm.mediation.spi.pipe;

/**
 * <dl>
 * <dt><b>Purpose</b></dt>
 * <dd>A pipe that does nothing.</dd>
 * </dl>
 */
public final class NullPipe implements Pipe {
    /**
     * Every method is empty, so this pipe accepts open, process and close in any order and any
     * number of times.
     */
    public void close() {
    }

    public void open() {
    }

    public void process(Object [] dataRow) {
    }
}

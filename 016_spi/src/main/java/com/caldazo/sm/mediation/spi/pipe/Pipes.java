package com.caldazo.sm.mediation.spi.pipe;

/**
 * This interface defines the complete set of pipes.
 * 
 */
public interface Pipes {

    /**
     * Retrieve the CSV writer pipe (for simple data export).
     */
    FileWriter getCSVWriter();
}

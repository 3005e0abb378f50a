package com.caldazo.slm.sla.eval.kqiaggregation.util;

/**
 * Checked exception for KQI aggregation failures; callers must declare or catch it, unlike the
 * RuntimeException used for mail template configuration errors.
 */
public class KQIAggregationException extends Exception {

    public KQIAggregationException() {
        super();
      
    }

    /**
     * @param message the detail message
     */
    public KQIAggregationException(String message) {
        super(message);
        
    }

    /**
     * @param message the detail message
     * @param cause the cause
     */
    public KQIAggregationException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @param cause the cause
     */
    public KQIAggregationException(Throwable cause) {
        super(cause);
    }

}

package com.caldazo.gui.control.tree.async.util;

/**
 * Thrown when a timed wait ends before a result arrives; extends InterruptedException so callers
 * that catch interruption also catch timeouts.
 */
public class CTTimeoutException extends InterruptedException {
   /** wait duration */
   public final long duration;

   /**
    * Constructor
    * @param duration
    */
   public CTTimeoutException(long duration) {
      this.duration = duration;
   }

   /**
    * Constructor
    * @param duration
    * @param message
    */
   public CTTimeoutException(long duration, String message) {
      super(message);
      this.duration = duration;
   }

   /**
    * Get duration.
    * @return
    */
   public long getDuration() {
      return duration;
   }
}

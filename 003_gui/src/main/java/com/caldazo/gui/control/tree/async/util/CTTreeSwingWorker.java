package com.caldazo.gui.control.tree.async.util;

import javax.swing.SwingUtilities;

/**
 * Background worker: run computes construct() on its own thread, stores the outcome through the
 * inherited result holder, then calls finished() on the event dispatch thread.
 */
public abstract class CTTreeSwingWorker extends CTFutureResult implements Runnable {
   /** thread */
   protected Thread thread;

   /**
    * Compute the value to be returned
    * @return
    */
   protected abstract Object construct() throws Exception;

   /**
    * Called on the event dispatch thread after construct has finished
    */
   protected void finished() {}

   /**
    * Get timeout(milliseconds)
    * @return set to 0 means not set timeout
    */
   public long getTimeout() {
      return 0;
   }

   public void run() {
      CTCallable function = new CTCallable() {
         public Object call() throws Exception {
            return construct();
         }
      };

      final Runnable doFinished = new Runnable() {
         // on swing thread
         public void run() {
            finished();
         }
      };

      // A nonzero timeout wraps construct in a CTTimedCallable, so the stored outcome may be a
      // CTTimeoutException instead of a value.
      long msecs = getTimeout();
      if (msecs != 0) {
         function = new CTTimedCallable(function, msecs);
      }
      setter(function).run();
      // finished() is queued only after the result has been stored, so it runs after the result is
      // set.
      SwingUtilities.invokeLater(doFinished);
   }

   /**
    * Start the worker thread
    */
   public synchronized void start() {
      // The thread is created once and reused; calling start twice without clear calls
      // Thread.start on a started thread, which throws IllegalThreadStateException.
      if (thread == null) {
         thread = new Thread(this);
      }
      thread.start();
   }

   public synchronized void interrupt() {
      if (thread != null) {
         try {
            thread.interrupt();
         } catch (Exception dummy) {
            // ignored
         }
      }
      // The result is marked as interrupted even when no thread was ever started.
      setException(new InterruptedException());
   }

   public synchronized void clear() {
      super.clear();
      // Dropping the thread lets the next start create a fresh one.
      thread = null;
   }
}

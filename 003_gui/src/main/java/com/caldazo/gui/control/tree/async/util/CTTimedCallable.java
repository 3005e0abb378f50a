package com.caldazo.gui.control.tree.async.util;

import java.lang.reflect.InvocationTargetException;

/**
 * Runs a function on its own thread and waits at most a given time for it: on timeout the call
 * fails with CTTimeoutException and the function's thread is interrupted.
 */
public class CTTimedCallable implements CTCallable {
   private final CTCallable function;

   private final long millis;

   /**
    * Constructor
    * @param function
    * @param millis the longest wait in milliseconds
    */
   public CTTimedCallable(CTCallable function, long millis) {
      this.function = function;
      this.millis = millis;
   }

   public Object call() throws Exception {
      CTFutureResult result = new CTFutureResult();
      // Each call starts a new thread.
      Thread thread = new Thread(result.setter(function));
      thread.start();
      // A millis of 0 waits with no limit, as in Thread.join.
      thread.join(millis);
      if (thread.isAlive()) {
         // Interrupting only asks the function to stop. If it ignores this it keeps running, and
         // its result is dropped.
         thread.interrupt();
         throw new CTTimeoutException(millis, "Timed out after " + millis + " ms");
      }
      try {
         // The thread has ended, and the setter always sets a result, so get does not block here.
         return result.get();
      } catch (InvocationTargetException ex) {
         Throwable cause = ex.getTargetException();
         // Exceptions are rethrown unwrapped; Errors stay inside the InvocationTargetException.
         if (cause instanceof Exception) {
            throw (Exception) cause;
         }
         throw ex;
      }
   }
}

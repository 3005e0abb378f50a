package com.caldazo.gui.control.tree.async.util;

import java.lang.reflect.InvocationTargetException;

/**
 * One-shot result holder: a value or a failure is set once, and get() waits for it.
 */
public class CTFutureResult {
   /** the value, once set */
   protected Object value = null;

   /** the failure, once set */
   protected InvocationTargetException exception = null;

   /** true once a value or a failure is set */
   protected boolean ready = false;

   /**
    * Gives a task that runs the function and stores its value, or its failure.
    * @param function
    * @return Runnable
    */
   public Runnable setter(final CTCallable function) {
      return new Runnable() {
         public void run() {
            // Throwable is caught, errors included, so a result is always set and waiters always
            // wake.
            try {
               set(function.call());
            } catch (Throwable ex) {
               setException(ex);
            }
         }
      };
   }

   /**
    * Waits for the result.
    * @return the value
    * @throws InterruptedException if the waiting thread is interrupted
    * @throws InvocationTargetException holding the failure, if one was set
    */
   public synchronized Object get() throws InterruptedException, InvocationTargetException {
      // The loop guards against spurious wakeups. wait releases the lock, so set can enter.
      while (!ready) {
         wait();
      }
      // A failure, once set, is thrown even if a value is set later; only clear removes it.
      if (exception != null) {
         throw exception;
      }
      return value;
   }

   /**
    * Sets the value and wakes the waiting threads.
    * @param newValue
    */
   public synchronized void set(Object newValue) {
      value = newValue;
      ready = true;
      notifyAll();
   }

   /**
    * Sets the failure and wakes the waiting threads.
    * @param ex
    */
   public synchronized void setException(Throwable ex) {
      // Wrapping gives get one checked exception type; the cause is kept as its target.
      exception = new InvocationTargetException(ex);
      ready = true;
      notifyAll();
   }

   /**
    * Forgets the result, so that a new one can be set.
    */
   public synchronized void clear() {
      // After clear, get blocks again until the next set or setException.
      value = null;
      exception = null;
      ready = false;
   }
}

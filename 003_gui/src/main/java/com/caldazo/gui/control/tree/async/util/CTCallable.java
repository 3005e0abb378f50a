package com.caldazo.gui.control.tree.async.util;

/**
 * A task that returns a result and may throw an exception. Implementors
 * define a single method with no arguments called call
 *
 */
public interface CTCallable {

   /**
    * Computes a result, or throws an exception if unable to do so.
    * @return computed result
    */
   Object call() throws Exception;
}

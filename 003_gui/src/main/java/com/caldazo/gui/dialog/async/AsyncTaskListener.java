package com.caldazo.gui.dialog.async;

import java.util.EventListener;

/**
 * An operation listener is used to notify the listeners of the progress of an
 * asynchronous thread.
 * 
 */
public interface AsyncTaskListener extends EventListener
{
  /** Notifies the listeners of the progress of this operation. */
  public void operationProgressed(AsyncTask operation);

  /**
   * Notifies the listeners of the end of this operation because of its
   * cancellation.
   */
  public void operationCancelled();

  /** Notifies the listeners of the end of this operation. */
  public void operationFinished();
}

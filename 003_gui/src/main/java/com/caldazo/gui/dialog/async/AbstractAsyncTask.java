package com.caldazo.gui.dialog.async;

import java.util.ArrayList;

/**
 * Default implementation of the <code>AsyncTask</code> interface, running as
 * its own thread. The thread and its notification methods are not
 * synchronized to the Swing event thread, with the convention that the client
 * program is responsible of this aspect.
 * 
 */
public abstract class AbstractAsyncTask extends Thread implements AsyncTask
{
  /** Indicates if this operation can be cancelled */
  protected boolean cancellable = false;

  /** Indicates if this operation is executed in an indeterminate mode */
  protected boolean indeterminate = true;

  /** The type of progress indication for this operation */
  protected int elements = 3;

  /** The maximum value of this operation */
  protected int maximum = 100;

  /** The current value of this operation */
  protected int value = 0;

  /** The minimum value of this operation */
  protected int minimum = 0;

  /** The exception thrown during the operation */
  protected Exception exception = null;

  /** The list of listeners to be notified of operation state changes */
  protected ArrayList listeners = new ArrayList();

  /** The current message to display */
  protected String text = "";

  /** The result of this operation */
  protected volatile int taskResult = TASK_PROCESSING;

  /**
   * Constructs a standard asynchronous operation. All parameters can only be set
   * at creation time (no <i>setter</i> method).
   * 
   * @param cancellable
   *          the cancellable state of this operation
   * @param indeterminate
   *          if true, initialises the progress bar to indeterminate mode.
   * @param elements
   *          <code>MESSAGE_ONLY</code>, <code>PROGRESS_ONLY</code> or
   *          <code>PROGRESS_AND_MESSAGE</code>.
   */
  public AbstractAsyncTask(boolean cancellable, boolean indeterminate,
    int elements)
  {
    this.cancellable = cancellable;
    this.indeterminate = indeterminate;

    // Only 1 to 3 are accepted, so the constants PROGRESS_ONLY through PROGRESS_AND_MESSAGE must
    // stay contiguous and in this order.
    if (elements < PROGRESS_ONLY || elements > PROGRESS_AND_MESSAGE)
      throw new IllegalArgumentException();

    this.elements = elements;
  }

  /**
   * Checks if this operation is cancellable or not.
   * 
   * @return if this operation is cancellable, <code>false</code> otherwise.
   */
  public boolean isCancellable()
  {
    return cancellable;
  }

  /**
   * Indicates if this operation is executed in indeterminate mode.
   * 
   * @return if this operation is executed in indeterminate mode,
   *         <code>false</code> otherwise.
   */
  public boolean isIndeterminate()
  {
    return indeterminate;
  }

  /**
   * Returns the kind of element to display regarding the progress: a progress
   * bar, a message, or a progress bar and a message.
   * 
   * @return the kind of element to display regarding the progress.
   */
  public int getElements()
  {
    return elements;
  }

  /**
   * Returns the maximal value of this operation.
   * 
   * @return the maximal value of this operation.
   * @see javax.swing.JProgressBar
   */
  public int getMaximum()
  {
    return maximum;
  }

  /**
   * Returns the current progression of this operation.
   * 
   * @return the current progression of this operation.
   */
  public int getValue()
  {
    return value;
  }

  /**
   * Returns the minimum value of this operation.
   * 
   * @return the minimum value of this operation.
   */
  public int getMinimum()
  {
    return minimum;
  }

  /**
   * Returns the message displayed by this operation in its progress dialog.
   * 
   * @return the message displayed by this operation in its progress dialog.
   */
  public String getText()
  {
    return text;
  }

  /**
   * Sets the message displayed by this operation in its progress dialog.
   * 
   * @param text
   *          the message displayed by this operation in its progress dialog.
   */
  public void setText(String text)
  {
    this.text = text;
  }

  /**
   * Adds a listener for this operation. The listener will receive notifications
   * event notifications for this operation.
   * 
   * @param listener
   *          an <code>AsyncTasklistener</code> value
   */
  public void addAsyncOperationListener(AsyncTaskListener listener)
  {
    // Null listeners are refused here, so the notify loops never need a null check.
    if (listener == null)
      throw new IllegalArgumentException();
    synchronized (listeners)
    {
      listeners.add(listener);
    }
  }

  /**
   * Removes a listener for this operation. The listener will not receive
   * notifications for this operation anymore.
   * 
   * @param listener
   *          an <code>AsyncTasklistener</code> value
   */
  public void removeAsyncOperationListener(AsyncTaskListener listener)
  {
    synchronized (listeners)
    {
      listeners.remove(listener);
    }
  }

  /**
   * Cancels this operation by setting its status to TASK_CANCELLED. The running
   * thread will try to stop when possible upon such a status.
   */
  public void cancel()
  {
    // Only sets a flag; the running thread notices it between performTask calls, so one call in
    // progress always runs to its end.
    taskResult = TASK_CANCELLED;
  }

  /**
   * Launches this thread to perform an asynchronous operation, eventually
   * notifying the listeners of its progress.
   */
  public void run()
  {
    int status = TASK_PROCESSING;

    while (status == TASK_PROCESSING && taskResult != TASK_CANCELLED)
      status = performTask();

    if (taskResult == TASK_CANCELLED)
    {
      notifyTaskCancelled();
    }
    else if (status == TASK_FINISHED)
    {
      taskResult = TASK_FINISHED;
      notifyTaskFinished();
    }
    else
    // errors, thread interruption or unknown status
    {
      taskResult = status;
      notifyTaskFinished();
    }
  }

  /**
   * Returns the result of the current operation. Possible values are
   * <code>TASK_PROCESSING</code>, <code>TASK_CANCELLED</code>,
   * <code>TASK_FINISHED</code> or <code>TASK_FAILED</code>.
   * 
   * @return the result of the current operation.
   */
  public int getTaskResult()
  {
    return taskResult;
  }

  /**
   * Returns the exception caught during this operation.
   * 
   * @return the exception caught during this operation.
   */
  public Exception getException()
  {
    return exception;
  }

  /** Notifies the listeners of the progress of this operation. */
  public void notifyTaskProgress()
  {
    ArrayList list = null;

    synchronized (listeners)
    {
      // Listeners are copied under the lock and notified outside it, so a listener may add or
      // remove listeners during a callback without a concurrent modification error and without
      // holding the lock.
      list = (ArrayList) listeners.clone();
    }

    int size = list.size();
    AsyncTaskListener listener = null;

    for (int index = 0; index < size; index++)
    {
      listener = (AsyncTaskListener) list.get(index);
      listener.operationProgressed(this);
    }
  }

  /** Notifies the listeners of the cancellation of this operation. */
  public void notifyTaskCancelled()
  {
    ArrayList list = null;

    synchronized (listeners)
    {
      list = (ArrayList) listeners.clone();
    }

    int size = list.size();
    AsyncTaskListener listener = null;

    for (int index = 0; index < size; index++)
    {
      listener = (AsyncTaskListener) list.get(index);
      listener.operationCancelled();
    }
  }

  /** Notifies the listeners of the end of this operation. */
  public void notifyTaskFinished()
  {
    ArrayList list = null;

    synchronized (listeners)
    {
      list = (ArrayList) listeners.clone();
    }

    int size = list.size();
    AsyncTaskListener listener = null;

    for (int index = 0; index < size; index++)
    {
      listener = (AsyncTaskListener) list.get(index);
      listener.operationFinished();
    }
  }
}

package com.caldazo.gui.dialog.async;

/**
 * Represents the core functionality of an asynchronous operation.
 * 
 */
public interface AsyncTask extends Runnable
{
  /** Displays only the operation progress (its progression), no message */
  public static final int PROGRESS_ONLY = 1;

  /**
   * Displays neither progression nor progress value, only a message and a flash
   * progress circle
   */
  public static final int MESSAGE_ONLY = 2;

  /** Displays both of these elements: progress bar and additional message */
  public static final int PROGRESS_AND_MESSAGE = 3;

  /** Indicates that the operation was successfully cancelled */
  public static final int TASK_CANCELLED = 10;

  /** Indicates that the operation was successfully finished */
  public static final int TASK_FINISHED = 11;

  /** Indicates that the operation is in process */
  public static final int TASK_PROCESSING = 12;

  /** Indicates that the operation failed */
  public static final int TASK_FAILED = 13;

  /**
   * Returns the maximal value of this operation.
   * 
   * @return the maximal value of this operation.
   * @see javax.swing.JProgressBar
   */
  public int getMaximum();

  /**
   * Returns the current progression of this operation.
   * 
   * @return the current progression of this operation.
   */
  public int getValue();

  /**
   * Returns the minimum value of this operation.
   * 
   * @return the minimum value of this operation.
   */
  public int getMinimum();

  /**
   * Returns the message displayed by this operation in its progress dialog.
   * 
   * @return the message displayed by this operation in its progress dialog.
   */
  public String getText();

  /**
   * Adds a listener for this operation. The listener will receive notifications
   * event notifications for this operation.
   * 
   * @param listener
   *          an <code>AsyncTasklistener</code> value
   */
  public void addAsyncOperationListener(AsyncTaskListener listener);

  /**
   * Removes a listener for this operation. The listener will not receive
   * notifications for this operation anymore.
   * 
   * @param listener
   *          an <code>AsyncTasklistener</code> value
   */
  public void removeAsyncOperationListener(AsyncTaskListener listener);

  // interface methods
  //------------------

  /**
   * Cancels this operation. The running thread will have to stop when possible.
   */
  public void cancel();

  /**
   * Checks if this operation is cancellable or not.
   * 
   * @return <code>true</code> if this operation is cancellable.
   */
  public boolean isCancellable();

  /**
   * Indicates if this operation is executed in indeterminate mode, i.e. it has
   * no determinate maximum value.
   * 
   * @return if this operation is executed in indeterminate mode,
   *         <code>false</code> otherwise.
   */
  public boolean isIndeterminate();

  /** Returns the type of progression element for this operation. */
  public int getElements();

  /**
   * Executes this operation.
   * 
   * @return the status of the operation after this execution.
   */
  public int performTask();

  /**
   * Returns the final result of the current operation. Possible values are
   * <code>TASK_CANCELLED</code>, <code>TASK_FINISHED</code> or
   * <code>TASK_FAILED</code>
   * 
   * @return the final result of the current operation.
   */
  public int getTaskResult();

  /**
   * Indicates the exception caught during the current operation if an error
   * occurred.
   * 
   * @return an Exception value
   */
  public Exception getException();
}

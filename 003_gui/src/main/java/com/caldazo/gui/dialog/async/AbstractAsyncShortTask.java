package com.caldazo.gui.dialog.async;

/**
 * An implementation of the <code>AsyncTask</code> interface that performs only
 * one operation in the call to the <i>doTask</i> method. For control puposes,
 * you can specify a guard time: if the operation lasts less that the guard time,
 * the controller will sleep until reaching the guard time threshold.
 * 
 */
public abstract class AbstractAsyncShortTask extends AbstractAsyncTask
{
  /** The time required for the dialog to be displayed */
  private long minDisplay = 0;

  /**
   * Constructs the asynchronous operation.
   * 
   * @param text
   *          the message displayed by the operation
   * @param minDisplay
   *          the time under which no sleep happens (milliseconds)
   */
  public AbstractAsyncShortTask(String text, long minDisplay)
  {
    super(false, true, 2);
    this.text = text;
    this.minDisplay = minDisplay;
  }

  /**
   * Perform the current operation. This operation will be called once by this
   * class.
   * 
   * @return the value of the operation.
   */
  public abstract boolean doTask();

  /**
   * Perform the current operation.
   * 
   * @return the result of the operation (TASK_FINISHED or TASK_FAILED).
   */
  public int performTask()
  {
    boolean success = doTask();

    if (success)
      return TASK_FINISHED;
    else
      return TASK_FAILED;
  }

  /**
   * Launches this thread to perform an asynchronous operation, eventually
   * notifying the listeners of its progress.
   */
  public void run()
  {
    long startTime = System.currentTimeMillis();
    int status = TASK_PROCESSING;

    // A task cancelled before the thread started skips the work entirely and only reports
    // cancellation.
    if (taskResult != TASK_CANCELLED)
    {
      notifyTaskProgress();
      status = performTask();
    }

    if (taskResult == TASK_CANCELLED)
    {
      notifyTaskCancelled();
    }
    else if (status == TASK_FINISHED)
    {
      taskResult = TASK_FINISHED;
      long executionTime = System.currentTimeMillis() - startTime;
      if (executionTime < minDisplay)
      {
        try
        {
          Thread.sleep(minDisplay - executionTime);
        }
        catch (InterruptedException ie)
        {
          // if the thread was interrupted, we skip the sleep and don't care that
          // there was an interruption
        }
      }
      notifyTaskFinished();
    }
    else if (status == TASK_FAILED)
    {
      taskResult = status;
      notifyTaskFinished();
    }
  }
}

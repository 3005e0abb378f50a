package com.caldazo.gui.dialog.async;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The controller and monitor for the operation.
 * 
 * <p>
 * By default, the operation progress dialog will be displayed after two seconds
 * (2000ms) and will be displayed for at least one second.
 * 
 */
public class AsyncTaskMonitor implements AsyncTaskListener, ActionListener
{
  /** The default minimum display time of the dialog, in milliseconds */
  protected final static int DEFAULT_MINIMUM_DISPLAY_TIME = 1000;

  /** The default delay before displaying the dialog, in milliseconds */
  protected final static int DEFAULT_DELAY = 2000;

  /** The time at which this task was started */
  protected long startTime = 0;

  /** The time at which this dialog was displayed */
  protected long displayTime = 0;

  /** The operation displayed by this task monitor */
  protected AsyncTask operation = null;

  /** The thread encapsulating the operation to monitor */
  protected Thread worker = null;

  /** The minimum time the progress dialog is displayed before it is hidden */
  protected int minDisplayed = DEFAULT_MINIMUM_DISPLAY_TIME;

  /** The time to hold before displaying the progress dialog */
  protected int popupDisplay = DEFAULT_DELAY;

  /** The progress dialog for this operation */
  protected AsyncProgressDialog dialog = null;

  /** The timer for delayed popup support */
  protected Timer popup = null;

  private CTLogger log = LoggingManager.getLogger(AsyncTaskMonitor.class);

  /**
   * Creates a new monitor for the given operation.
   * 
   * @param parent
   *          the parent of the progress dialog
   * @param operation
   *          the operation to be launched by the monitor.
   * @param delay
   *          the delay before the dialog is displayed (milliseconds)
   * @param minDisplayed
   *          the minimum display time of the dialog (milliseconds)
   * @param modal
   *          if true, the dialog is modal
   * @throws IllegalArgumentException
   *           if operation is null.
   */
  public AsyncTaskMonitor(Component parent, AsyncTask operation, int delay,
    int minDisplayed, boolean modal)
  {
    super();
    if (operation == null)
      throw new IllegalArgumentException();

    dialog = AsyncProgressDialog.createInstance(parent, modal, operation);
    this.operation = operation;
    // The operation runs in a new Thread wrapping it rather than through its own Thread start, so
    // AbstractAsyncTask instances are never started themselves.
    this.worker = new Thread(operation);
    this.minDisplayed = minDisplayed;
    this.popupDisplay = delay;
    // Registered after the dialog exists so the first progress callback has something to update.
    this.operation.addAsyncOperationListener(this);
  }

  /**
   * Creates a new monitor for the given operation.
   * 
   * @param operation
   *          the operation to be launched by the monitor.
   * @throws IllegalArgumentException
   *           if operation is null.
   */
  public AsyncTaskMonitor(Frame parent, AsyncTask operation)
  {
    this(parent, operation, DEFAULT_DELAY, DEFAULT_MINIMUM_DISPLAY_TIME, false);
  }

  // ///////////////////////////////////////////////////////
  // properties
  // ///////////////////////////////////////////////////////

  /**
   * Returns the progress dialog of this monitor.
   * 
   * @return an <code>AsyncProgressDialog</code> value
   */
  public AsyncProgressDialog getAsyncProgressDialog()
  {
    return dialog;
  }

  /**
   * Sets the title of this monitor dialog.
   * 
   * @param title
   *          the title of this monitor dialog.
   */
  public void setTitle(String title)
  {
    dialog.setTitle(title);
  }

  // ///////////////////////////////////////////////////////
  // monitor
  // ///////////////////////////////////////////////////////

  /** Invoked when the popup delay has elapsed. */
  public void actionPerformed(ActionEvent event)
  {
    popup.stop();
    dialog.update(operation.getMinimum(), operation.getMaximum(), operation
      .getValue(), operation.getText());
    displayTime = System.currentTimeMillis();

    if (display())
      if (operation.getTaskResult() == AsyncTask.TASK_PROCESSING)
        dialog.show();
  }

  /** Should we still display the dialog? */
  protected boolean display()
  {
    long t = System.currentTimeMillis();

    int current = operation.getValue();
    // No progress yet means no estimate can be made, and the check also avoids division by zero.
    if (current == 0)
      return true;
    long elapsedTime = t - startTime;
    int remaining = operation.getMaximum() - current;

    // if elapsedTime/current*remaining is small, we'll be done... quick
    return elapsedTime / current * remaining > minDisplayed;
  }

  /** Launches the progress operation. */
  public void start()
  {
    Component parent = dialog.getParent();
    if (parent != null)
      parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // A delay of zero or less shows the dialog right away, without the timer.
    if (popupDisplay > 0)
    {
      popup = new Timer(popupDisplay, this);
      popup.setRepeats(false);
      popup.start();
      startTime = System.currentTimeMillis();
      worker.start();
    }
    else
    {
      displayTime = System.currentTimeMillis();
      startTime = System.currentTimeMillis();
      worker.start();
      // With a modal dialog this call blocks the caller until the dialog is hidden.
      dialog.show();
    }
  }

  /** Cancels this operation and notify any listener of this action. */
  public void cancel()
  {
    if (log.isDebug4On())
      log.debug4("AsyncTaskMonitor: cancelling the operation...");

    // The dialog is hidden at once instead of waiting for the worker to notice the cancel flag.
    operation.cancel();
    dialog.operationCancelled();

    if (log.isDebug4On())
      log.debug4("AsyncTaskMonitor: cancelled.");
  }

  // ///////////////////////////////////////////////////////
  // callbacks from workers
  // ///////////////////////////////////////////////////////

  /**
   * Tells the listener that the operation has progressed; the dialog is
   * updated with the current state of the monitored operation.
   * 
   * @param operation
   *          an <code>AsyncTask</code> value
   */
  public void operationProgressed(AsyncTask operation)
  {
    if (log.isDebug4On())
      log.debug4("AsyncTaskMonitor: notifying progress...");

    int min = this.operation.getMinimum();
    int max = this.operation.getMaximum();
    int val = this.operation.getValue();
    String text = this.operation.getText();

    dialog.update(min, max, val, text);
    dialog.setIndeterminate(operation.isIndeterminate());

    if (log.isDebug4On())
      log.debug4("AsyncTaskMonitor: progress notified.");
  }

  /** Tells the listener that this operation was cancelled. */
  public void operationCancelled()
  {
    if (log.isDebug4On())
      log.debug4("AsyncTaskMonitor: operation cancelled (callback)");

    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        dialog.operationCancelled();
      }
    });
  }

  /** Tells the listener that the operation was finished. */
  public void operationFinished()
  {
    if (log.isDebug4On())
      log.debug4("AsyncTaskMonitor: operation finished (callback)");

    // If the dialog was never shown, displayTime is 0 and diff is large, so it is closed
    // immediately.
    long diff = System.currentTimeMillis() - displayTime;

    // check that progress bar is left at least x milliseconds
    if (diff < minDisplayed)
    {
      // Sleeps on a separate thread, then calls operationFinished again; by then diff has reached
      // minDisplayed, so the second pass closes the dialog. Example: shown 400 ms ago with a 1000
      // ms minimum gives a 400 ms sleep, not the 600 ms remaining, so the check may repeat.
      Thread tmp = new Thread()
      {
        public void run()
        {
          if (log.isDebug4On())
            log.debug4("AsyncTaskMonitor: sleeping:" + diff);
          try
          {
            sleep(diff);
          }
          catch (InterruptedException e)
          {
            /* interruption */
          }
          operationFinished();
        }
      };

      tmp.start();
    }
    else
    {
      if (log.isDebug4On())
        log.debug4("AsyncTaskMonitor: destroy dialog...");

      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          dialog.operationFinished();
        }
      });
    }
  }
}

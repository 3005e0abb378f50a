package com.caldazo.gui.dialog.async;

import com.caldazo.gui.border.CTSmallBevelBorder;
import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.CTProgressCircle;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTTitlePanel;
import com.caldazo.gui.util.CTBrandingHelper;
import com.caldazo.gui.util.CTUIParentHelper;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * An undecorated dialog that shows the progress of an <code>AsyncTask</code>
 * with a progress bar, a message, or both, depending on the elements of the
 * task. It listens to the task to update and close itself.
 */
public class AsyncProgressDialog extends JDialog implements AsyncTaskListener
{
  /** The logger for this class */
  private static final CTLogger log = LoggingManager
    .getLogger(AsyncProgressDialog.class);

  /** The progression bar of this dialog, when in JProgressBar() mode */
  protected JProgressBar progress = null;

  /** The flashing progress circle */
  protected CTProgressCircle progCircle = new CTProgressCircle(Color.BLUE);

  /** The message label */
  protected CTLabel label = null;

  /** The current operation */
  protected AsyncTask task = null;

  /** The type of progress indication for this operation */
  protected int elements = 0;

  private CTTitlePanel titlePanel;

  /**
   * Unowned variant; without a parent the dialog is centred only by center().
   */
  public AsyncProgressDialog(boolean modal, AsyncTask task)
  {
    super();
    setModal(modal);
    super.setResizable(false);
    setTask(task);
    initComponent();
  }

  /**
   * Constructs a JDialog that shows the progress of the given operation.
   * 
   * @param parent
   *          the parent frame
   * @param modal
   *          if true, the dialog is modal
   * @param task
   *          the asynchronous operation to display
   * @see #initComponent()
   */
  public AsyncProgressDialog(Frame parent, boolean modal, AsyncTask task)
  {
    super(parent, modal);
    // Placed relative to the parent here, but initComponent later calls center(), which moves it
    // to the screen centre.
    super.setLocationRelativeTo(parent);
    super.setResizable(false);
    setTask(task);
    initComponent();
  }

  /**
   * Constructs a JDialog that shows the progress of the given operation.
   * 
   * @param parent
   *          the parent dialog
   * @param modal
   *          if true, the dialog is modal
   * @param task
   *          the asynchronous operation to display
   */
  public AsyncProgressDialog(Dialog parent, boolean modal, AsyncTask task)
  {
    super(parent, modal);
    super.setLocationRelativeTo(parent);
    super.setResizable(false);
    setTask(task);
    initComponent();
  }

  public CTLabel getLabel()
  {
    return label;
  }

  public JProgressBar getProgressBar()
  {
    return progress;
  }

  public void setTitle(String title)
  {
    titlePanel.setTitle(title);
  }

  /** Constructs the dialog's content pane. */
  protected void initComponent()
  {
    // Must run before pack and before the dialog is first displayable, or setUndecorated throws.
    setUndecorated(true);

    CellConstraints cc = new CellConstraints();
    CTPanel container = new CTPanel();
    // One column at least 300px wide; the first row holds the progress area, the second the
    // optional cancel button.
    FormLayout layout = new FormLayout("center:max(300px;pref)",
      "max(50px;pref), min(50px;pref)");
    container.setLayout(layout);

    elements = task.getElements();
    label = new CTLabel(task.getText(), SwingConstants.LEFT);

    progress = new JProgressBar();
    progress.setPreferredSize(new Dimension(250, 15));
    progress.setIndeterminate(task.isIndeterminate());
    progress.setMinimum(task.getMinimum());
    progress.setMaximum(task.getMaximum());

    getContentPane().setLayout(new BorderLayout());

    String title = CTBrandingHelper.getProductSuite();
    titlePanel = new CTTitlePanel(title);
    titlePanel.setContent(container);

    Border border = new CTSmallBevelBorder(BevelBorder.RAISED);
    titlePanel.setBorder(border);

    getContentPane().add(titlePanel, BorderLayout.CENTER);

    CTPanel progressPanel = new CTPanel(new BorderLayout());
    ((BorderLayout) progressPanel.getLayout()).setVgap(10);
    progressPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

    // A value outside the three constants adds nothing to the progress panel; the task constructor
    // prevents that for AbstractAsyncTask.
    switch (elements)
    {
    case AsyncTask.PROGRESS_ONLY:
      progressPanel.add(progress, BorderLayout.CENTER);
      break;
    case AsyncTask.MESSAGE_ONLY:
    {
      progressPanel.add(label, BorderLayout.CENTER);
      JToolBar toolbar = new JToolBar();
      toolbar.setFloatable(false);
      toolbar.add(progCircle);
      titlePanel.setToolBar(toolbar);
      // The spinning circle is only started in message-only mode, where there is no progress bar
      // to show activity.
      progCircle.start();
    }
      break;
    case AsyncTask.PROGRESS_AND_MESSAGE:

      progressPanel.add(label, BorderLayout.CENTER);
      progressPanel.add(progress, BorderLayout.SOUTH);
      break;
    }
    container.add(progressPanel, cc.xy(1, 1));

    if (task.isCancellable())
    {
      CTPanel cancelPanel = new CTPanel(new BorderLayout());
      cancelPanel.setBorder(new EmptyBorder(0, 10, 10, 10));

      CTButton cancel = new CTButton();
      cancel.loadResources("gui/control/Button", "cancel");

      cancel.addActionListener(new CancelActionListener());
      cancelPanel.add(cancel, BorderLayout.EAST);

      // Closing the window is treated like pressing Cancel, but only for cancellable tasks.
      addWindowListener(new AsyncWindowListener());
      container.add(cancelPanel, cc.xy(1, 2));
    }
    pack();
    center();
  }

  /**
   * Sets the current display progression. When called outside the EDT, the
   * update is scheduled on the EDT.
   * 
   * @param min
   *          the minimum value of the progress bar
   * @param max
   *          the maximum value of the progress bar
   * @param value
   *          the current value of the progress bar
   * @param text
   *          the progress message
   */
  public void update(final int min, final int max, final int value,
    final String text)
  {
    // Swing components are touched only on the event thread; other callers are re-posted with the
    // same values, so the call returns before the update is applied.
    if (SwingUtilities.isEventDispatchThread())
    {
      if (elements != AsyncTask.MESSAGE_ONLY)
      {
        progress.setMinimum(min);
        progress.setMaximum(max);
        progress.setValue(value);
      }

      // Bar values are ignored in message-only mode and text in progress-only mode.
      if (elements != AsyncTask.PROGRESS_ONLY)
        label.setText(text);

      pack();
    }
    else
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          update(min, max, value, text);
        }
      });
    }
  }

  /**
   * Tells the listener that the operation has progressed; the dialog is
   * updated with the current state of the task.
   * 
   * @param task
   *          an <code>AsyncTask</code> value
   */
  public void operationProgressed(AsyncTask task)
  {
    int min = task.getMinimum();
    int max = task.getMaximum();
    int value = task.getValue();
    String text = task.getText();

    update(min, max, value, text);
    // setIndeterminate waits for the event thread, so a worker calling this blocks until the
    // change is applied.
    setIndeterminate(task.isIndeterminate());
  }

  /**
   * Closes the dialog and discards any reference to the current operation.
   * 
   * @see AsyncTaskListener#operationCancelled()
   */
  public void operationCancelled()
  {
    // The circle is stopped on the calling thread while the hide is posted to the event thread.
    progCircle.stop();

    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        setVisible(false);

        Component parent = getParent();
        if (parent != null)
        {
          // Restores the parent that start() of the monitor set to a wait cursor.
          parent.setEnabled(true);
          parent.setCursor(Cursor.getDefaultCursor());
        }
      }
    });
  }

  /**
   * Closes the dialog and discards any reference to the current operation.
   * 
   * @see AsyncTaskListener#operationFinished()
   */
  public void operationFinished()
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        progCircle.stop();
        setVisible(false);

        Component parent = getParent();
        if (parent != null)
        {
          parent.setEnabled(true);
          parent.setCursor(Cursor.getDefaultCursor());
        }
      }
    });
  }

  /**
   * Sets the progress bar in indeterminate mode. When not running in
   * indeterminate mode, the progress string is painted.
   * 
   * @param indeterminate
   *          if true, the progress bar runs in indeterminate mode.
   */
  public void setIndeterminate(final boolean indeterminate)
  {
    // Once string painting is on it is never switched off, even if the bar returns to
    // indeterminate mode.
    if (SwingUtilities.isEventDispatchThread())
    {
      progress.setIndeterminate(indeterminate);
      if (!indeterminate)
        progress.setStringPainted(true);
    }
    else
    {
      try
      {
        // invokeAndWait must not be called on the event thread, which the branch above guarantees.
        SwingUtilities.invokeAndWait(new Runnable()
        {
          public void run()
          {
            setIndeterminate(indeterminate);
          }
        });
      }
      catch (InterruptedException e)
      {
        log.error(e);
      }
      catch (InvocationTargetException e)
      {
        log.error(e);
      }
    }
  }

  // ////////////////////////////////////////////////////
  // private inner classes
  // ////////////////////////////////////////////////////

  private class CancelActionListener implements ActionListener
  {
    public CancelActionListener()
    {
    }

    public void actionPerformed(ActionEvent event)
    {
      // Clearing task makes a second Cancel click or a later window close a no-op.
      if (task != null)
      {
        task.cancel();
        task = null;
      }
    }
  }

  private class AsyncWindowListener extends WindowAdapter
  {
    public AsyncWindowListener()
    {
    }

    public void windowClosed(WindowEvent event)
    {
      if (task != null)
      {
        task.cancel();
        task = null;
      }
    }
  }

  // ////////////////////////////////////////////////////
  // static creation
  // ////////////////////////////////////////////////////

  public static AsyncProgressDialog createInstance(Component parent,
    boolean modal, AsyncTask task)
  {
    Container container = CTUIParentHelper.findParent(parent);

    AsyncProgressDialog dialog = null;

    if (CTUIParentHelper.isFrame(container))
    {
      dialog = new AsyncProgressDialog((Frame) container, modal, task);
    }
    else if (CTUIParentHelper.isDialog(container))
    {
      dialog = new AsyncProgressDialog((Dialog) container, modal, task);
    }
    else
    {
      dialog = new AsyncProgressDialog(modal, task);
    }
    return dialog;
  }

  /**
   * A null task is refused, since initComponent reads all its settings from it.
   */
  private void setTask(AsyncTask task)
  {
    if (task == null)
      throw new IllegalArgumentException();
    this.task = task;
  }

  /** Centers the dialog on the screen. */
  public void center()
  {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = this.getSize();

    // A dialog larger than the screen is clamped so its position never goes negative.
    if (frameSize.height > screenSize.height)
    {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width)
    {
      frameSize.width = screenSize.width;
    }
    this.setLocation((screenSize.width - frameSize.width) / 2,
      (screenSize.height - frameSize.height) / 2);
  }

  public void closeDialog()
  {
    setVisible(false);
    dispose();
  }

  // ////////////////////////////////////////////////////
  // overriding JDialog
  // ////////////////////////////////////////////////////

  public void setVisible(boolean visible)
  {
    if (!visible)
    {
      progCircle.stop();
      task = null;
    }
    super.setVisible(visible);
  }

  /**
   * hide stops the circle later on the event thread instead of at once.
   */
  public void hide()
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        progCircle.stop();
      }
    });
    super.hide();
  }
}

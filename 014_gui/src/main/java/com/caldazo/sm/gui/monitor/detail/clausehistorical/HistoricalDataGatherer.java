package com.caldazo.sm.gui.monitor.detail.clausehistorical;

import com.caldazo.gui.service.ServiceManager;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.connection.ClauseHistoricalService;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.entity.ClauseHistoricalEntity;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.entity.ClauseHistoricalEntityValue;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.entity.ClauseKQIHistoricalEntityValue;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.historical.connection.HistoricalService;
import com.caldazo.sm.gui.monitor.detail.historical.entity.HistoricalEntity;
import com.caldazo.sm.gui.monitor.util.Trace;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import javax.swing.SwingUtilities;

/**
 * Runs two threads that fetch clause and KQI history in parallel, then merges them once both have
 * arrived.
 */
public final class HistoricalDataGatherer {

  private ClauseHistoricalPanel panel = null;

  private Context context = null;

  /**
   * Set from the UI thread and read by the workers without synchronization.
   */
  private boolean cancelled = false;

  private boolean failed = false;

  /**
   * Whether to display older glancing values for which no corresponding drilled down
   * data is available
   */
  private boolean display = false;
  
  /**
   * Internal worker
   */
  class ClauseDataWorker extends Thread {
    /**
     * On a null result or a missing service the panel's failure status is shown instead of data.
     */
    public void run() {
      // Retrieve the ClauseHistoricalService, if available
      ServiceManager manager = ServiceManager.getServiceManager();
      ClauseHistoricalService clauseHistoricalService = (ClauseHistoricalService) manager.lookupService(ClauseHistoricalService.class);

      if (clauseHistoricalService != null) {
        // Retrieve the clause historical data
        ClauseHistoricalEntityValue[] entities = clauseHistoricalService.getClauseHistoricalData(context);

        if (entities != null) {
          // Locking the gatherer makes the two workers' stores and merge run one at a time, so
          // only the second arrival merges.
          synchronized (HistoricalDataGatherer.this) {
            clauseData = entities;
            syncData(display);
          }
        }
        else {
          serviceUnavailable();
        }
      }

      else {
        serviceUnavailable();
      }
    }
  }

  /**
   * Internal worker
   */
  class KQIDataWorker extends Thread {
    public void run() {
      // Retrieve the HistoricalService, if available
      ServiceManager manager = ServiceManager.getServiceManager();
      HistoricalService historicalService = (HistoricalService) manager.lookupService(HistoricalService.class);

      if (historicalService != null) {
        HistoricalEntity[] entities = historicalService.getHistoricalEntities(context);

        if (entities != null) {
          synchronized (HistoricalDataGatherer.this) {
            kqiData = entities;
            syncData(display);
          }
        }

        else {
          serviceUnavailable();
        }
      }

      else {
        serviceUnavailable();
      }
    }
  }

  /** Our workers */
  ClauseDataWorker clauseWorker = null;

  KQIDataWorker kqiWorker = null;

  HistoricalEntity[] kqiData = null;

  ClauseHistoricalEntity[] clauseData = null;

  /**
   * The merged dataset
   */
  ClauseHistoricalEntity[] mergedData = null;

  /**
   * Creates HistoricalDataGatherer for the DetailPanel without display of older (unbuttressed)
   * glanced values
   * 
   * @param panel ClauseHistoricalPanel
   */
  public HistoricalDataGatherer(ClauseHistoricalPanel panel) {
    this.panel = panel;
  }

  /**
   * Creates HistoricalDataGatherer for the DetailPanel, optionally displaying older (unbuttressed)
   * glanced values
   * 
   * @param panel ClauseHistoricalPanel
   * @param shouldDisplayOlderValues boolean
   */
  public HistoricalDataGatherer(ClauseHistoricalPanel panel, boolean shouldDisplayOlderValues) {
    this.panel = panel;
    this.display = shouldDisplayOlderValues;
  }

  /**
   * Called by the DetailPanel instance to set our context. The context contains relevant information
   * such as the resourceId and kqiModel. Optionally time-aggregation can be set. If null, no
   * defaults should be assumed and all values should be retrieved.
   * 
   * @param ctx
   */
  protected void setKQIContext(Context ctx) {
    this.context = ctx;
  }

  /**
   * Starts the workers
   */
  public void initialise() {
    clauseWorker = new ClauseDataWorker();
    clauseWorker.setPriority(Thread.NORM_PRIORITY);

    kqiWorker = new HistoricalDataGatherer.KQIDataWorker();
    kqiWorker.setPriority(Thread.NORM_PRIORITY);

    clauseWorker.start();
    kqiWorker.start();
  }

  /**
   * Merges the clause data and the KQI data once both datasets have been retrieved and
   * passes the result to the panel.
   */
  private void syncData(boolean displayOldKqiValues) {
    if (cancelled)
      return;

    // The first worker to finish returns here; the merge runs only once both arrays are set.
    if (kqiData == null || clauseData == null)
      return;

    if (Trace.isDebug4On()) {
      Trace.debug4("Historical data:");
      for (int i = 0; i < kqiData.length; i++)
        Trace.debug4(kqiData[i].toString());

      Trace.debug4("Clause historical data:");
      for (int i = 0; i < clauseData.length; i++)
        Trace.debug4(clauseData[i].toString());
    }


    // Fill our table with the items and the clause elements, using the kqiData as a source of
    // historical data.
    this.mergedData = new ClauseHistoricalEntity[this.kqiData.length + this.clauseData.length];
    // A two-pointer merge; both arrays must be sorted by ascending time.
    long tdiff = 0;
    boolean found = false;
    int j = 0, ndx = 0;
    for (int i = 0; i < this.kqiData.length; i++) {
      // 1. Check if we can merge the clause data
      found = false;

      // Clause entries up to and including the KQI time are copied; the first later one waits for
      // the next KQI entry.
      while (j < this.clauseData.length) {
        tdiff = this.clauseData[j].getTime() - this.kqiData[i].getTime();

        if (tdiff == 0) { // Match !
          mergedData[ndx++] = this.clauseData[j];
          found = true;
          j++;
          continue;
        }

        else if (tdiff < 0) { // Clause value precedes the KQI value, keep it
          mergedData[ndx++] = this.clauseData[j];
          j++;
          continue;
        }

        // If we arrive here, the clause value lies after the KQI value
        break;
      }

      // 2. If we do not have clause data, use the main table value
      //    to fill our table as an UNAVAILABLE value, but optionally
      //    only if we have a value
      if (!found && displayOldKqiValues) {
        // Add it (use our KQI value)
        kqiData[i].setSeverity(6);
        // Severity 6 marks a KQI-only row.
        mergedData[ndx++] = new ClauseKQIHistoricalEntityValue(kqiData[i]);
      }
    }
    while (j < this.clauseData.length)
      mergedData[ndx++] = this.clauseData[j++];
    // The panel counts the longer input, or the merged rows where they are more.
    this.mergedData = Arrays.copyOf(mergedData, Math.max(ndx, Math.max(kqiData.length, clauseData.length)));

    if (Trace.isDebug4On()) {
      Trace.debug4("Merged clause historical data:");
      for (int i = 0; i < mergedData.length; i++)
        if (mergedData[i] != null)
          Trace.debug4(mergedData[i].toString());
    }
    
    
    // Blocks the worker while the monitor is held until the EDT has updated the panel.
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          panel.initializeEntities(mergedData, context.getContext("HistoricalPeriod"));
        }
      });
    } catch (InvocationTargetException target) {
      Trace.error(target);
    } catch (InterruptedException interrupt) {
      Trace.error(interrupt);
    }
  }

  /**
   * Called by the Worker class to indicate that a service is unavailable
   */
  private synchronized void serviceUnavailable() {
    // Reports only the first failure, since both workers may report one.
    if (failed)
      return;

    failed = true;
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          panel.serviceUnavailable();
        }
      });
    } catch (InvocationTargetException target) {
      Trace.error(target);
    } catch (InterruptedException interrupt) {
      Trace.error(interrupt);
    }
  }

  /**
   * Marks this gatherer as cancelled; retrieved data is no longer passed on
   */
  protected void cancel() {
    this.cancelled = true;
  }
}

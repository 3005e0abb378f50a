package com.caldazo.sm.sqm.util.event;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sm.shared.incident.AdapterContext;
import com.caldazo.sm.shared.interfaces.incident.IncidentHandler;
import com.caldazo.sm.sqm.batch.BatchData;
import com.caldazo.sm.sqm.batch.BatchQueue;
import com.caldazo.sm.sqm.incidents.CorruptDataHandler;
import com.caldazo.sm.sqm.incidents.CorruptDataIncident;
import com.caldazo.sm.sqm.incidents.LossOfSignalHandler;
import com.caldazo.sm.sqm.incidents.LossOfSignalIncident;

import java.util.Date;

/**
 * Utility class to send incidents
 * 
 */
public final class EventSender {

  /**
   * Logger to log to
   */
  private static final CTLogger trace = LoggingManager.getLogger(EventSender.class);

  /**
   * These strings are identifiers used in the events table; their values are kept exactly as
   * listed.
   */
  public static final String communicationsAlarm = "2.9.3.2.10.2";
  public static final String processingErrorAlarm = "2.9.3.2.10.10";
  public static final String adapterError = "2.9.3.2.0.0.1";
  public static final String corruptData = "2.9.3.2.0.0.9";
  public static final String lossOfSignal = "2.9.3.2.0.0.29";
  public static final String receiveFailure = "2.9.3.2.0.0.40";

  /**
   * These codes are the values event accepts.
   */
  public static final int ConnectionProblem = 0;
  public static final int NoData = 1;
  public static final int ProcessingProblem = 2;
  public static final int CorruptData = 3;

  private static final class Data {
    final String type;
    final String cause;
    final String sort;

    Data(String type, String cause, String sort) {
      this.type = type;
      this.cause = cause;
      this.sort = sort;
    }
  }

  /**
   * The table pairs an alarm type with a cause and severity; its order follows the code constants,
   * index 0 to 3.
   */
  private static final Data[] events = { new Data(communicationsAlarm, lossOfSignal, "Minor"),
      new Data(communicationsAlarm, receiveFailure, "Minor"), new Data(processingErrorAlarm, adapterError, "Major"),
      new Data(processingErrorAlarm, corruptData, "Major"), };

  private EventSender() {
  }

  /**
   * Sends an incident for the given event code with the given details, tagged with the running batch if there is one.
   * Codes without an incident handler are ignored.
   * 
   * @param code
   *          the event code (use the constants of this class)
   * @param details
   *          the details of the incident
   * @param detailsArgs
   *          the arguments for the details
   */
  public static void event(int code, AdapterContext.DetailsFormatter details, Object[] detailsArgs) {
    IncidentHandler handler = null;
    // Only ConnectionProblem and CorruptData have handlers; NoData, ProcessingProblem and unknown
    // codes return without sending anything.
    switch (code) {
    case ConnectionProblem:
      handler = new LossOfSignalHandler(new LossOfSignalIncident());
      break;
    case CorruptData:
      handler = new CorruptDataHandler(new CorruptDataIncident());
      break;
    default:
      break;
    }
    if (handler == null) {
      return;
    }
    AdapterContext context = new AdapterContext(new Date());

    context.setDetails(details, detailsArgs);

    trace.trace(1, new Object[] { context.getDetails() });

    // The batch id is attached only when a batch queue exists and a batch is running.
    if (BatchQueue.getInstance() != null) {
      BatchData batch = BatchQueue.getInstance().getRunningBatch();
      if (batch != null) {
        context.setBatchId(batch.getBatchId());
      }
    }

    // Handler failures are logged and not rethrown, so event never fails its caller.
    try {
      handler.process(context);
    } catch (Exception ex) {
      trace.error(ex);
    }
  }

}

/*
 * Writes evaluation triggers to persistence through a Spooler instead of batching SENs. The
 * constructor rejects a null spooler, wraps it in a SpoolerMap and registers a direct handler for
 * TriggerData under "SLM_MNTCLSRES". start starts the spooler and stop does nothing. publish hands
 * each trigger straight to that handler, except those whose new SLA level equals the sentinel
 * selected from configuration.
 */
package com.caldazo.slm.sla.eval.publisher.persist;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.persist.spooler.Spooler;
import com.caldazo.persist.spooler.SpoolerHandler;
import com.caldazo.persist.spooler.SpoolerMap;
import com.caldazo.slm.sla.eval.monitor.AssessmentProperties;
import com.caldazo.slm.sla.eval.publisher.Publisher;
import com.caldazo.slm.sla.eval.publisher.TriggerData;

public class PersistPublisher implements Publisher {

    private final CTLogger logger = LoggingManager.getLogger(getClass());
    private final Spooler persistence;
    private final SpoolerMap persistMap;
    private final SpoolerHandler handler;

    private static final int NOTIFICATION_ONLY = -1;
    private static final int PERSIST = -2;
    /**
     * Read once per instance: when getPersistNonEvaluated is true the skipped level is -2,
     * otherwise -1. For example, with the property false, a trigger whose new SLA level is -1 is
     * not persisted.
     */
    private final int ignoreNewState = AssessmentProperties.getPersistNonEvaluated() ? PERSIST : NOTIFICATION_ONLY;

    public PersistPublisher(Spooler persistence) {
        if (persistence == null) {
            throw new IllegalArgumentException("Spooler NULL");
        }
        this.persistence = persistence;
        persistMap = new SpoolerMap(this.persistence, null);
        // The handler returned here is the only path publish uses to write triggers.
        handler = persistMap.registerDirect(TriggerData.class, "SLM_MNTCLSRES");
    }

    public void start() {
        persistence.start();
    }

    public void stop() {
    }

    public void publish(TriggerData triggerData) {
        // Skipped triggers are only logged; all other levels go to persistDirect.
        if (triggerData.getNewSlaLvl().intValue() == ignoreNewState) {
            if (logger.isDebug1On()) {
                logger.debug1("TriggerData not persisted: only Kqi Notification");
            }
            return;
        }
        handler.persistDirect(triggerData);
    }
}

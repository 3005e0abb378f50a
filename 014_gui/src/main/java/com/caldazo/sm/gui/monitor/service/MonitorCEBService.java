package com.caldazo.sm.gui.monitor.service;

import com.caldazo.gui.service.ServiceManager;
import com.caldazo.sen.spi.SEN;
import com.caldazo.slm.ceb.ui.ClientEventBrokerService;
import com.caldazo.slm.ceb.ui.ClientEventListener;
import com.caldazo.slm.sla.eval.sen.SlaStateSEN;
import com.caldazo.sm.gui.cache.monitor.SlaClauseElement;
import com.caldazo.sm.gui.cache.monitor.event.ClauseElementArrayEvent;
import com.caldazo.sm.gui.cache.monitor.event.ClauseElementEvent;
import com.caldazo.sm.gui.monitor.task.MonitorTaskManager;
import com.caldazo.sm.gui.monitor.util.Trace;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Service registered as a listener with the client event broker. Ensures each ceb event received
 * concerns a monitored sla, and dispatches the accepted events in batches.
 */
public class MonitorCEBService extends MonitorService implements ClientEventListener {
    /** State indicating that a resync is required. */
    private boolean shouldResync = false;

    /** Upper threshold for events queue size. */
    private int maxSize = 3000;

    /** Current queue size. */
    private int size;

    /** The current batch of events. */
    private ArrayList<ClauseElementEvent> events;

    /** The set of monitored slas. */
    private final HashSet<Long> monitoredSla = new HashSet<Long>();

    /** The singleton instance. */
    private static MonitorCEBService instance;

    /** Set while a monitor operation holds the events back. */
    private boolean locked = false;

    /**
     * Main constructor. Sets the service up, sets up properties and registers to begin receiving
     * cebEvents.
     */
    public MonitorCEBService() {
        super("CEB Service");

        // The system property replaces the default queue limit of 3000; a value that does not
        // parse leaves the default unchanged.
        String maxSz = System.getProperty("com.caldazo.slaevents.max");

        if (maxSz != null) {
            try {
                this.maxSize = Integer.parseInt(maxSz);
            } catch (Exception ex) {
            }
        }

        ServiceManager mgr = ServiceManager.getServiceManager();
        ClientEventBrokerService srv = (ClientEventBrokerService) mgr.lookupService(ClientEventBrokerService.class);

        if (srv != null) {
            if (Trace.isDebug1On()) {
                Trace.debug1("registering MonitorCEBService.");
            }

            srv.register(this);
        } else {
            if (Trace.isDebug1On()) {
                Trace.debug1("failed to register MonitorCEBService");
            }
        }

        // The instance is kept even if registration failed, so getInstance returns whichever
        // service was built last, or null before any.
        instance = this;
    }

    /**
     * Gets the singleton instance.
     * @return The MonitorCEBService instance.
     */
    public static MonitorCEBService getInstance() {
        return instance;
    }

    /**
     * Adds the specified sla to the monitored sla set.
     * @param slaId The sla id.
     */
    public void addSla(final Long slaId) {
        synchronized (this) {
            this.monitoredSla.add(slaId);
        }
    }

    /**
     * Removes the specified sla from the monitored sla set.
     * @param slaId The sla id.
     */
    public void removeSla(final Long slaId) {
        synchronized (this) {
            this.monitoredSla.remove(slaId);
        }
    }

    /** {@inheritDoc} */
    public void cebServiceAvailable() {
        if (Trace.isDebug4On()) {
            // A resync is requested only after an unavailable or restarted notice, and runs only
            // once per outage.
            Trace.debug1("MonitorCEBService: Service available: resync=" + this.shouldResync);
        }

        if (this.shouldResync) {
            this.shouldResync = false;
            MonitorTaskManager.resyncMonitoredSlas(true);
        }
    }

    /** {@inheritDoc} */
    public void cebServiceUnavailable() {
        if (Trace.isDebug4On()) {
            Trace.debug1("MonitorCEBService: Service unavailable");
        }

        this.shouldResync = true;
    }

    /** {@inheritDoc} */
    public void cebServiceRestarted() {
        if (Trace.isDebug4On()) {
            Trace.debug1("MonitorCEBService: Service restarted");
        }

        this.shouldResync = true;
    }

    /** {@inheritDoc} */
    @Override
    protected void processEvent(final Object event) {
    }

    /** {@inheritDoc} */
    public void endPackage() {
        // An empty batch returns early and leaves this.events in place, so the next startPackage
        // replaces it.
        if (this.events.size() == 0) {
            return;
        }

        // The whole package goes out as one array event; size counts its events until
        // eventReleased gives them back.
        ClauseElementArrayEvent evt = new ClauseElementArrayEvent(this.events.toArray(
                    new ClauseElementEvent[this.events.size()]), this);

        synchronized (this) {
            this.size += this.events.size();
        }

        // Cleared before dispatch, so a batch is never sent twice; onCebEvent outside a start/end
        // pair then fails on null.
        this.events = null;
        evt.dispatch();
    }

    /** {@inheritDoc} */
    public void startPackage() {
        synchronized (this) {
            if ((size >= maxSize) && Trace.isDebug4On()) {
                Trace.debug4("Evaluation event processing is locked");
            }

            // Blocks the broker's delivery thread while a monitor operation holds the events back or
            // too many dispatched events are still unreleased. The wait rechecks every 10 s in case
            // a notify was missed.
            while (size >= maxSize || locked) {
                try {
                    this.wait(10000L);
                } catch (Exception ex) {
                }
            }
        }

        // A fresh list per package; the one already dispatched must not be reused.
        this.events = new ArrayList<ClauseElementEvent>(1000);
    }

    /**
     * Holds the next packages of the broker back until unlock.
     */
    public synchronized void lock() {
        this.locked = true;
    }

    public synchronized void unlock() {
        this.locked = false;
        this.notify();
    }

    /** {@inheritDoc} */
    public void eventReleased(final int sz) {
        synchronized (this) {
            this.size -= sz;

            // Logs only when this release drops the count from at or above the limit to below it.
            if (Trace.isDebug4On() && ((size + sz) >= maxSize) && (size < maxSize)) {
                Trace.debug4("Evaluation event processing is unlocked");
            }

            // Clamped at zero so extra releases cannot leave credit that lets later packages go
            // past the limit.
            if (size < 0) {
                size = 0;
            }

            this.notify();
        }
    }

    /** {@inheritDoc} */
    public void onCebEvent(final SEN sen) {
        if (!(sen instanceof SlaStateSEN)) {
            if (Trace.isDebug4On()) {
                Trace.debug1("MonitorCEBService: invalid event:" + sen);
            }

            return;
        }

        SlaStateSEN senEvent = (SlaStateSEN) sen;

        long slaid = senEvent.getSlaVersionId();

        synchronized (this) {
            // Events for slas that are not monitored are dropped before any conversion work.
            if (!this.monitoredSla.contains(slaid)) {
                return;
            }
        }

        if (Trace.isDebug4On()) {
            Trace.debug1("MonitorCEBService: processing event:" + sen);
        }

        float acc = senEvent.getAccuracy();
        int state = senEvent.getClauseElmState();
        double value = senEvent.getKqiValue();
        String snapshot = senEvent.getSnapshotKey();
        String gi = senEvent.getGi();
        long end = senEvent.getEndTime();
        long start = senEvent.getStartTime();
        long clauseId = senEvent.getClauseElmId();
        double weight = senEvent.getWeight();
        int timeZone = senEvent.getTimezone();

        ClauseElementEvent tmp = new ClauseElementEvent();
        tmp.setRuleContext(senEvent.getRule());
        tmp.setAccuracy(acc);
        tmp.setState(state);
        tmp.setClauseId(new Long(clauseId));
        tmp.setEndTime(end);
        tmp.setStartTime(start);
        tmp.setGi(gi);
        tmp.setKqiValue(value);
        tmp.setSlaVersionId(slaid);
        tmp.setSnapshot(snapshot);
        // Overwrites the raw state set above with the resolved value; only the resolved state
        // reaches listeners.
        tmp.setState(SlaClauseElement.resolveState(state));
        // The state is versioned by the end of its KQI interval, the time the SLA server gives the
        // clause state (as discovery and resync read it), not by when it was evaluated.
        tmp.setVersionNumber(end);
        tmp.setWeight(weight);
        tmp.setTimeZone(timeZone);

        // Not synchronized; this assumes startPackage, onCebEvent and endPackage for a package run
        // on the same thread.
        events.add(tmp);
    }

    /** {@inheritDoc} */
    @Override
    protected void cleanup() {
        ServiceManager mgr = ServiceManager.getServiceManager();
        ClientEventBrokerService srv = (ClientEventBrokerService) mgr.lookupService(ClientEventBrokerService.class);

        if (srv != null) {
            if (Trace.isDebug1On()) {
                Trace.debug1("unregistering MonitorCEBService.");
            }

            srv.unregister(this);
        }

        if (Trace.isDebug1On()) {
            Trace.debug1("failed to register MonitorCEBService");
        }
    }
}

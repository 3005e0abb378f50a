/*
 * Combines the clause levels of one SLA into an SLA state. setClauses seeds the states array from
 * each monitor's oldLevel and must run before processState, which uses the array and monitors.
 * Each clause result replaces its slot, the StateComparator result becomes the new SLA state, and
 * a TriggerData is published. Out-of-date results are published too, but the slot is then restored
 * and the state and end are left unchanged.
 */
package com.caldazo.slm.sla.eval.monitor;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.sla.common.spi.transfer.State;
import com.caldazo.slm.sla.common.spi.util.schedule.builder.TimeInterval;
import com.caldazo.slm.sla.eval.publisher.PublisherManager;
import com.caldazo.slm.sla.eval.publisher.TriggerData;
import com.caldazo.slm.sla.slam.SlaManagementException;
import com.caldazo.slm.sla.slam.persist.PartyResolver;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;

import java.util.Date;

/**
 * SLAMonitoringProcessor handle, for each SLA in SLA manager,
 * aggregate the state calculated by each clause
 */
public class SLAMonitoringProcessor {
    private final Long id;
    MonitoringProcessor[] monitors;
    /**
     * Indexed in step with monitors; each MonitoringProcessor writes through its own idx.
     */
    int[] states;
    int oldState, state;
    long end;
    Sla sla;
    /**
     * Goes up by one on each in-order processState call and is stored in the SLA state.
     */
    long version = 0;
    private final CTLogger trace = LoggingManager.getLogger(getClass());
    private final StateComparator stateComparator = StateComparator.instance();
    private final String name;
    /**
     * Stays -1 when the customer key cannot be resolved or parsed.
     */
    private long customerId = -1l;
    /**
     * Construct a new SLAMonitoringProcessor from given SLA.
     */
    public SLAMonitoringProcessor(Sla sla) {
        id = new Long(sla.getVersionId());
        this.sla = sla;
        this.name = sla.getName();
        setCustomerId();
    }

    void setClauses(MonitoringProcessor[] monitors) {

        this.monitors = monitors;
        states = new int[monitors.length];
        for (int i = 0; i < monitors.length; i++) {
            states[i] = monitors[i].oldLevel;
        }
        oldState = state;
        state = stateComparator.state(states);
    }

    public void processState(int idx, int newState, boolean outOfDate, TimeInterval time, State stateMessage, long startOfState) {
        oldState = state;
        // Saved so the trigger carries the clause's previous level and an out-of-date result can
        // be undone.
        int saveClauseState = states[idx];
        states[idx] = newState;

        int slaNewState = stateComparator.state(states);
        // The SLA state is set and a version counter incremented on every in-order call.
        if (!outOfDate) {
            sla.setState(new State(slaNewState, version += 1, null, null));
        }

        if (trace.isDebug4On()) {
            trace.debug4(name + "state is " + oldState + " -> " + slaNewState + " for " + time.toString());
        }

        // state still holds the previous SLA state here, so the trigger carries both the old and
        // the new SLA level.
        TriggerData td = new TriggerData(monitors[idx].getClauseName(), monitors[idx].getClauseId(), monitors[idx].getClauseElementId(), id, monitors[idx].clause.getRollupLevel().getName(), Integer.valueOf(monitors[idx].clause.getRollupLevel().getId()), null, stateMessage, new Date(), time, state, slaNewState, saveClauseState, outOfDate, sla, startOfState, monitors[idx].getClauseSource(), monitors[idx].getKqiUnitType());
        td.setCustomerId(customerId);
        PublisherManager.instance().publish(td);

        if (outOfDate) {
            // Late data is published but must not change the live clause levels used by later
            // combinations.
            states[idx] = saveClauseState;
            return;
        }

        state = slaNewState;
        end = time.end;
    }

    public Long getId() {
        return id;
    }
    public MonitoringProcessor[] getClauses() {
        return monitors;
    }
    public int getState() {
        return state;
    }

    public Sla getSla() {
        return sla;
    }
    /**
     * Resolves the customer through PartyResolver and parses the key as a long; either failure is
     * logged and customerId keeps -1.
     */
    private void setCustomerId() {

    	try {
    		String pkuidStr = PartyResolver.getPartyResolver().resolveKey(sla.getCustomer());
    		customerId = Long.parseLong(pkuidStr);
    	} catch(SlaManagementException e) {
    		String msg = "Check if partyom is running and the party["+sla.getCustomer()+"] exists in the db. \n\r"+e.getMessage();
    		trace.error(e);
    	} catch(NumberFormatException e) {
    		trace.error(e);
    	}
    }
}

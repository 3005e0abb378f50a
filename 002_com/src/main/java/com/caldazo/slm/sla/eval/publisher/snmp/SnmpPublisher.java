/*
 * Publishes an SLA state SEN for SNMP when the SLA has SNMP actions at the new clause level and
 * the old-to-new state transition is enabled. The constructor starts from a default 4x4 transition
 * matrix and overrides each cell from the "slam" configuration, logging failures and keeping
 * defaults. publish maps both clause levels to matrix indexes through getState and checks the
 * cell. It then builds the SEN and adds it to the inherited batch, flushing when full.
 */
package com.caldazo.slm.sla.eval.publisher.snmp;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.sen.SENException;
import com.caldazo.sen.spi.SEN;
import com.caldazo.slm.sla.eval.publisher.AbstractPublisher;
import com.caldazo.slm.sla.eval.publisher.TriggerData;
import com.caldazo.slm.sla.eval.sen.SlaStateSENFactory;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.action.SnmpAction;
import com.caldazo.util.PropertiesHelper;

public final class SnmpPublisher extends AbstractPublisher {

    private static final SlaStateSENFactory senSlaStateFactory = SlaStateSENFactory.getSENSlaStateFactory();
    private static final String PUBLISHER_QUEUE_NAME = "Evaluator:SNMP Publisher";
    /**
     * Rows are the old state and columns the new state, indexed undef, clear, warn, error. By
     * default a move into undef, clear to clear and warn to warn are off; error to error and every
     * move out of undef into a defined state are on.
     */
    private final boolean[][] matrix = new boolean[][] { { false, true, true, true }, { false, false, true, true }, { false, true, false, true },
            { false, true, true, true } };
    /**
     * Order must match the indexes getState returns; the names also form the property keys and the
     * skip log text.
     */
    private static final String[] states = new String[] { "undef", "clear", "warn", "error" };

    public SnmpPublisher() {
        super("EVALSNMP", PUBLISHER_QUEUE_NAME);

        // snmp action matrix settings
        try {
            ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
            // If the lookup fails or returns another type, the outer catch logs it and the whole
            // matrix keeps its defaults.
            URLPropertiesConfiguration props = (URLPropertiesConfiguration) manager.lookup("service/dom", "slam");
            // Each cell can be overridden by a boolean property named from the states, e.g.
            // "warn.error" under the "com.caldazo.slm.sla.snmp." prefix.
            PropertiesHelper helper = new PropertiesHelper(props.getProperties(), "com.caldazo.slm.sla.snmp.", "slasnmp");
            for (int i = 0; i < states.length; i++) {
                for (int j = 0; j < states.length; j++) {
                    try {
                        // The current cell value is passed as the fallback, so a missing property
                        // keeps the default; a bad one is logged and only that cell keeps its
                        // default.
                        matrix[i][j] = helper.getBoolean(states[i] + '.' + states[j], matrix[i][j]);
                    } catch (Exception ex) {
                        logger.error(61, new Object[] { "com.caldazo.slm.sla.snmp." + states[i] + '.' + states[j], ex.getMessage() }, ex);
                    }
                }
            }
        } catch (Exception ex) {
            logger.error(60, new Object[] { ex.getMessage() }, ex);
        }
    }

    @Override
    public void publish(TriggerData triggerData) {

        if (triggerData.isOutOfDate()) {
            if (logger.isDebug1On()) {
                logger.debug1("OutOfDate: Current snapshot time is before the previous evaluated snapshot time");
            }
            return;
        }

        Sla sla = triggerData.getSla();
        if (sla == null) {
            // log error
            logger.error(25);
            return;
        }

        // get the new sla condition level
        int newClauseLvl = triggerData.getNewClauseLvl();
        SnmpAction[] snmpActs = sla.getActionList().getSnmpActions(newClauseLvl);
        if (snmpActs.length <= 0) {
            if (logger.isDebug1On()) {
                logger.debug1("Sla (" + sla + ") not enabled for SNMP " + "generation for Sla level (" + newClauseLvl + ")");
            }
            return;
        }

        // Example: old level 0 and new level 20 give matrix[1][3], true by default, so the trap is
        // published; 10 to 10 gives matrix[2][2], false, so it is skipped.
        int newState = getState(newClauseLvl);
        int oldState = getState(triggerData.getOldClauseLvl());
        if (!matrix[oldState][newState]) {
            if (logger.isDebug4On()) {
                logger.debug4("Skip publishing for SLA (" + sla + ") as SNMP traps are not enabled for " + states[oldState] + "=>" + states[newState]);
            }
            return;
        }

        SEN sen = createSen(triggerData);
        if (sen == null) {
            if (logger.isDebug1On()) {
                logger.debug1("Snapshot cannot be mapped to SEN for sla:" + sla);
            }
            return;
        }
        if (logger.isDebug4On())
            logger.debug4("Publish: " + sen);
        boolean full = currentBatch.addSen(sen);
        if (full) {
            super.flush();
            flusher.setTime(System.currentTimeMillis());
        }
    }

    /**
     * Maps -1 to 0, 0 to 1, 10 to 2 and 20 to 3; any other level also maps to 3, so the result is
     * always a valid matrix index.
     */
    private int getState(int clauseLevel) {
        int result;
        switch (clauseLevel) {
        case -1:
            result = 0;
            break;
        case 0:
            result = 1;
            break;
        case 10:
            result = 2;
            break;
        case 20:
            result = 3;
            break;
        default:
            // unknown levels are treated as error
            result = 3;
            break;
        }
        return result;
    }

    private SEN createSen(TriggerData triggerData) {
        SEN sen = null;
        try {
            // A SENException is logged and null is returned, so publish drops the trigger.
            sen = senSlaStateFactory.makeSEN(triggerData);
        } catch (SENException ex) {
            logger.error(ex);
        }
        return sen;
    }
}

/*
 * Turns an SLA evaluation trigger into an alarm SEN and adds it to the batch inherited from
 * AbstractPublisher. publish drops stale triggers, triggers without an Sla, and triggers whose new
 * clause level has no alarm actions. It then asks the shared alarm factory for a SEN and adds it
 * to the batch. When adding reports the batch full, the batch is flushed and the flusher is
 * stamped with the current time.
 */
package com.caldazo.slm.sla.eval.publisher.alarm;

import com.caldazo.sen.SENException;
import com.caldazo.sen.spi.SEN;
import com.caldazo.slm.sla.eval.publisher.AbstractPublisher;
import com.caldazo.slm.sla.eval.publisher.TriggerData;
import com.caldazo.slm.sla.eval.sen.SlaSENAlarmFactory;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.action.AlarmAction;

public final class AlarmPublisher extends AbstractPublisher {

    private static final String PUBLISHER_QUEUE_NAME = "Evaluator:Alarm Publisher";
    /**
     * Static, so every AlarmPublisher uses the same factory instance.
     */
    private static final SlaSENAlarmFactory slaAlarmFactory = SlaSENAlarmFactory.getSlaSENAlarmFactory();

    public AlarmPublisher() {

        super("EVALALARM", PUBLISHER_QUEUE_NAME);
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
        // The actions are only tested for presence: one SEN is built per trigger however many
        // alarm actions the level has.
        AlarmAction[] almActs = sla.getActionList().getAlarmActions(newClauseLvl);
        if (almActs.length <= 0) {
            if (logger.isDebug1On()) {
                logger.debug1("Sla (" + sla + ") not enabled for Alarm " + "generation for Sla level (" + newClauseLvl + ")");
            }
            return;
        }
        SEN sen = createSen(triggerData);
        if (sen == null) {
            if (logger.isDebug1On()) {
                logger.debug1("TriggerData cannot be mapped to SEN for Sla : " + sla);
            }
            return;
        }
        if (logger.isDebug4On())
            logger.debug4("Publish: " + sen);
        // addSen returns true once the batch is full, which triggers an immediate flush and a new
        // time on the flusher.
        boolean full = currentBatch.addSen(sen);
        if (full) {
            super.flush();
            flusher.setTime(System.currentTimeMillis());
        }
    }

    private SEN createSen(TriggerData triggerData) {
        SEN sen = null;
        try {
            // A SENException is logged and null is returned, which publish treats as a trigger
            // that cannot be mapped, so it is dropped.
            sen = slaAlarmFactory.makeSENAlarm(triggerData);
        } catch (SENException ex) {
            logger.error(ex);
        }
        return sen;
    }
}

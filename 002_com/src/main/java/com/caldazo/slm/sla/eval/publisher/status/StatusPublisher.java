package com.caldazo.slm.sla.eval.publisher.status;

import com.caldazo.sen.SENException;
import com.caldazo.sen.spi.SEN;
import com.caldazo.slm.sla.eval.publisher.AbstractPublisher;
import com.caldazo.slm.sla.eval.publisher.TriggerData;
import com.caldazo.slm.sla.eval.sen.SlaStateSENFactory;

/**
 * Queues SLA state snapshots as SENs and flushes them in batches through the superclass.
 */
public final class StatusPublisher extends AbstractPublisher {

	private static final SlaStateSENFactory senSlaStateFactory = SlaStateSENFactory.getSENSlaStateFactory();
    private static final String PUBLISHER_QUEUE_NAME = "Evaluator:Status Publisher";

    /**
	 * This constructor calls the equivalent superclass constructor.
	 */
	public StatusPublisher() {
		super("EVALSTATUS" , PUBLISHER_QUEUE_NAME);
    }

	@Override
    public void publish(TriggerData triggerData) {

        //Validate and store the specified snapshot
        if(triggerData.isOutOfDate()){
            if (logger.isDebug1On())
                logger.debug1("OutOfDate: Current snapshot time is before the previous evaluated snapshot time");
            // Snapshots older than the last evaluated one are dropped so state never moves
            // backwards.
            return;
        }

		SEN sen = createSen(triggerData);
		if(sen == null){
            if (logger.isDebug1On())
                logger.debug1("Snapshot cannot be mapped to SEN");
			// A factory failure has already been logged in createSen; the snapshot is skipped.
			return;
		}

        if (logger.isDebug4On())
            logger.debug4("Publish: " + sen);

        //the value is true if the batch has reached the max number of snapshots
        boolean full = currentBatch.addSen(sen);

        //Flush once the batch is full
        if (full) {
            // Resetting the flusher time after a size-triggered flush keeps the timed flush from
            // firing right after it.
            super.flush();
            //update the time since last flush
            flusher.setTime(System.currentTimeMillis());
        }
    }

	/**
	 * Returns null when the factory throws, so publish can skip the snapshot instead of
	 * propagating the error.
	 */
	private SEN createSen(TriggerData triggerData) {
		try {
			SEN sen = senSlaStateFactory.makeSEN(triggerData);
			return sen;
		} catch (SENException ex) {
			logger.error(ex);
		}
		return null;
	}
}

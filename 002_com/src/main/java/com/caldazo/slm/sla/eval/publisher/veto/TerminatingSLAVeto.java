/*
 * Vetoes the email, SNMP and alarm publishers for an SLA whose lifecycle is TERMINATING, but only
 * when another version of that SLA is more interesting according to SlaUtil.isMoreInterestingThan.
 * It takes the SLA from the trigger data, asks SlaManager for that SLA's versions and compares
 * each one against it. If any version wins, every publisher of those three types is added to the
 * caller's vetoed set. Other publishers, and SLAs in any other lifecycle, leave the set unchanged.
 */
package com.caldazo.slm.sla.eval.publisher.veto;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.sla.eval.publisher.Publisher;
import com.caldazo.slm.sla.eval.publisher.TriggerData;
import com.caldazo.slm.sla.eval.publisher.alarm.AlarmPublisher;
import com.caldazo.slm.sla.eval.publisher.email.EmailPublisher;
import com.caldazo.slm.sla.eval.publisher.snmp.SnmpPublisher;
import com.caldazo.slm.sla.slam.service.SlaManager;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.util.SlaUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/** SLAs of terminating lifecycle should not fire actions with side effects.
 * <P>When a more interesting version of a terminating SLA exists, the email, SNMP and
 * alarm publishers are vetoed.</p>
 *
 */
public final class TerminatingSLAVeto extends PublisherVeto {

	private static final CTLogger logger = LoggingManager.getLogger(TerminatingSLAVeto.class);

	/** @see PublisherVeto#selectVetoed(com.caldazo.slm.sla.eval.publisher.TriggerData,
	 * com.caldazo.slm.sla.eval.publisher.Publisher[], java.util.HashSet)
	 */
	@Override
	public void selectVetoed(TriggerData triggerData, Publisher[] publishers,
			HashSet<Publisher> vetoed) {

		SlaManager manager = SlaManager.getInstance();

		Sla sla = triggerData.getSla();

		// Any lifecycle other than TERMINATING returns here before the versions are fetched, so
		// nothing is vetoed.
		if (sla.getLifecycle() != Lifecycle.TERMINATING)
		    return;

		List versions = manager.getSlaVersions(triggerData.getSla());

		if (logger.isDebug4On())
		    logger.debug4("Checking for More interesting SLA for " + sla.getName() + " Version" + sla.getVersionId());
		boolean moreInterestingSla = false;
		// The loop keeps going after a match so that every more interesting version is logged. The
		// flag only records that at least one exists.
		for (Iterator it = versions.iterator(); it.hasNext();) {
			Sla otherVersion = (Sla) it.next();
			if(SlaUtil.isMoreInterestingThan(otherVersion, sla)){
				moreInterestingSla = true;
				if (logger.isDebug1On())
				    logger.debug1("More interesting SLA exists for " + sla.getName() +
				        " Version " + otherVersion.getVersionId());
			}
		}

		//A more interesting version of the SLA exists, veto the side effect publishers
		if(moreInterestingSla){
			for(int x = 0; x < publishers.length; x++) {
				// Publishers are matched by runtime type, so subclasses of these three are vetoed
				// as well. Because vetoed is a set, a publisher already in it is not added twice.
				if((publishers[x] instanceof EmailPublisher)
					|| (publishers[x] instanceof SnmpPublisher)
					|| (publishers[x] instanceof AlarmPublisher)) {

					vetoed.add(publishers[x]);
					if (logger.isDebug1On())
					    logger.debug1("Vetoing publisher" + publishers[x].getClass());
				}
			}
		}
	}
}

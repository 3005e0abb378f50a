package com.caldazo.slm.sla.eval.publisher.veto;

import com.caldazo.slm.sla.eval.publisher.Publisher;
import com.caldazo.slm.sla.eval.publisher.TriggerData;

import java.util.HashSet;

/**
 * Publisher veto prevents specific publication for clauses acting as veto conditions
 */
public abstract class PublisherVeto {

	/** Add all the vetoed publishers to the out parameter (vetoed)
	 *
	 * @param triggerData The snapshot data
	 * @param publishers Registered publishers
	 * @param vetoed [out] Add vetoed publishers to this set
	 */
	public abstract void selectVetoed(TriggerData triggerData,
			Publisher[] publishers,
			HashSet<Publisher> vetoed);
}

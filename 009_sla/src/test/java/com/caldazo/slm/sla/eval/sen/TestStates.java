/*
 * Builds TriggerData the way the evaluator does, from anonymous KQIValue and Sla implementations
 * with fixed values and a State carrying the level, the current time and RuleContext 7. All times
 * come from one Date, so the interval ends at the evaluation time and starts 60 s before it. Tests
 * of the broker and the alarm server use it to publish states and alarms.
 */
package com.caldazo.slm.sla.eval.sen;

import java.util.Date;

import com.caldazo.slm.sla.common.spi.transfer.RuleContext;
import com.caldazo.slm.sla.common.spi.transfer.State;
import com.caldazo.slm.sla.eval.publisher.TriggerData;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.sm.kqims.om.kqi.KQIValue;

/**
 * Evaluation results as the SLA evaluator hands them to its publishers: clause element state 20
 * (violation) of SLA "Gold" of customer "ACME", KQI value 0.97.
 */
public final class TestStates {

	private TestStates() {
	}

	public static TriggerData triggerData(int clauseElementId) {
		// The defaults are resource rtr-paris-1 and level 20.
		return triggerData(clauseElementId, "rtr-paris-1", 20);
	}

	/**
	 * The same result for another resource of the clause and another clause level (0 met, 10
	 * warning, 20 violation).
	 */
	public static TriggerData triggerData(int clauseElementId, final String resourceName, int level) {
		// One shared instant makes end time, compute time and evaluation time equal.
		final Date now = new Date();
		KQIValue kqi = new KQIValue() {
			public String getModelName() {
				return "Availability";
			}

			public String getResourceType() {
				return "router";
			}

			public String[] getResourceName() {
				return new String[] { resourceName };
			}

			public Date getStartTime() {
				// 60000 ms puts the start one minute before the end.
				return new Date(now.getTime() - 60000);
			}

			public Date getEndTime() {
				return now;
			}

			public Number getValue() {
				return Double.valueOf(0.97);
			}

			public Double getWeight() {
				// A null weight becomes NaN in SlaStateSEN, while the accuracy of 1 becomes 1.0.
				return null;
			}

			public Float getAccuracy() {
				return Float.valueOf(1);
			}

			public String getGI() {
				return null;
			}

			public String getSnapshotKey() {
				return "snapshot";
			}

			public Integer getTimezone() {
				return Integer.valueOf(0);
			}

			public Integer getRollupId() {
				return Integer.valueOf(0);
			}

			public Integer[] getResourceId() {
				return new Integer[] { Integer.valueOf(1) };
			}

			public Date getSlmComputeTime() {
				return now;
			}
		};
		Sla sla = new Sla() {
			private static final long serialVersionUID = 1L;

			public String getName() {
				return "Gold";
			}

			public String getCustomer() {
				return "ACME";
			}

			public long getId() {
				return 3;
			}

			public String getServiceName() {
				return "Web hosting";
			}
		};
		// The level goes into the State and again among the TriggerData arguments.
		State state = new State(level, now.getTime(), kqi, new RuleContext(7));
		// The clause element id is boxed as a Long; every other argument is the same on each call.
		return new TriggerData("Availability", Long.valueOf(1), Long.valueOf(clauseElementId), Long.valueOf(3), "none",
				Integer.valueOf(0), null, state, now, null, 0, level, 0, false, sla, now.getTime(), "source", null);
	}
}

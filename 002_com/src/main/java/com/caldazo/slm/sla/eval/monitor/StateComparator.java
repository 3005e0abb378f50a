package com.caldazo.slm.sla.eval.monitor;

/**
 * class StateComparator compares states to get the worst one
 */
public class StateComparator {
	private static final StateComparator instance = new StateComparator();

	/**
	 * 
	 * @param states
	 *            states to compare
	 * @return int worst (highest) state, or -1 if there are none
	 */
	public int state(final int[] states) {
		// Starting at -1 means an empty array yields -1, and any value below -1 is never reported.
		int wc = -1;
		for (int i = 0; i < states.length; i++) {
			// Strict comparison keeps the first maximum; ties change nothing.
			if (wc < states[i])
				wc = states[i];
		}
		return wc;
	}

	public static StateComparator instance() {
		return StateComparator.instance;
	}
}

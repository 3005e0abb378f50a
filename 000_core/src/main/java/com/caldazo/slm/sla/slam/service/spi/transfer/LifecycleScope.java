package com.caldazo.slm.sla.slam.service.spi.transfer;

import java.io.Serializable;
import java.util.HashSet;

/**
 * The lifecycles an SLA query selects. Made "most interesting", it returns of each SLA only its
 * most interesting version among those selected.
 */
public class LifecycleScope implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An empty scope contains no lifecycle, so SlaFilter.matches then rejects every version.
	 */
	private final HashSet lifecycles = new HashSet();

	private boolean mostInteresting;

	public LifecycleScope() {
	}

	public void add(Lifecycle lifecycle) {
		lifecycles.add(lifecycle);
	}

	public boolean contains(Lifecycle lifecycle) {
		return lifecycles.contains(lifecycle);
	}

	/**
	 * Nothing resets this; once set, the scope stays most interesting.
	 */
	public void makeFilterMostInteresting() {
		mostInteresting = true;
	}

	public boolean isMostInteresting() {
		return mostInteresting;
	}
}

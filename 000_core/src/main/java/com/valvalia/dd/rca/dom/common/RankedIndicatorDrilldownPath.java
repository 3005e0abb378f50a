package com.valvalia.dd.rca.dom.common;

import java.io.Serializable;

import com.caldazo.om.common.EntityValueIterator;
import com.valvalia.rca.spi.rank.Rank;

/**
 * A ranked path of a drill-down tree: its rank and the values along it (IndicatorDRLDNodeValues,
 * from the child of the diagnosed value down to the cause).
 */
public class RankedIndicatorDrilldownPath implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Rank rank;

	private final EntityValueIterator iterator;

	/**
	 * Both are stored as given; the path can be serialized only if the iterator passed in can be.
	 */
	public RankedIndicatorDrilldownPath(Rank rank, EntityValueIterator iterator) {
		this.rank = rank;
		this.iterator = iterator;
	}

	public Rank getRank() {
		return rank;
	}

	public EntityValueIterator getIterator() {
		return iterator;
	}
}

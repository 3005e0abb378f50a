/*
 * Factory interface handing out each kind of transformer stage; relation transformers come
 * unconfigured or from either of two configuration forms.
 */
package com.caldazo.sm.mediation.spi.transformer;

import com.caldazo.sm.mediation.spi.ConfigurationItem;

/**
 * Provides access to a set of <code>Transformer</code>s.
 * 
 */
public interface Transformers {

	public RelationTransformer getRelationTransformer();

	public RelationTransformer getRelationTransformer(
			RelationTransformerConfiguration configuration);

	public RelationTransformer getRelationTransformer(ConfigurationItem configuration);

	public SimpleFilter getSimpleFilter();

	public Splitter getSplitter();

	/**
	 * The result is typed only as StatefullFilter, so callers reach just the Transformer and Pipe
	 * methods.
	 */
	public StatefullFilter getUniqueFieldFilter(boolean resetOnCommit);

	public CountRecorder getCountRecorder();

	public TimeIntervalRecorder getTimeIntervalRecorder();

	public Transposer getTransposer();
}

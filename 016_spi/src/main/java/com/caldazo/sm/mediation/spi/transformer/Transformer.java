package com.caldazo.sm.mediation.spi.transformer;

import com.caldazo.sm.mediation.spi.pipe.Pipe;

/**
 * Modify or act upon any relational data.
 * <p>
 * Common tasks include adding or removing columns, choosing certain columns to continue
 * along the data flow.
 * 
 */
public interface Transformer extends Pipe {
	/**
	 * Provide the next <code>Pipe</code> in the mediation chain.
	 * 
	 * @param output the next stage in the mediation chain
	 */
	void setOutput(Pipe output);
}

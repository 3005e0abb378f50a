package com.caldazo.sm.mediation.spi.transformer;

import com.caldazo.sm.mediation.spi.pipe.Pipe;

/**
 * Splits the input from one {@link Pipe} into one or more outputs. All splits are
 * connected to the same input, so the method used to define what's connected to the
 * splitter is {@link #addOutput(Pipe)}.
 * 
 */
public interface Splitter extends Transformer {

	/**
	 * Adds the given <code>pipe</code> to the list of pipes to pass input on to.
	 * 
	 * @param pipe the next stage in the mediation chain
	 */
	void addOutput(Pipe pipe);

	/**
	 * Remove the given <code>pipe</code> from the list of pipes to pass input on to.
	 * 
	 * @param pipe the next stage to remove from the mediation chain
	 */
	void removeOutput(Pipe pipe);

}

package com.caldazo.sm.mediation.spi.transformer;

import com.caldazo.sm.mediation.spi.pipe.Pipe;

/**
 * Pass on data only to the next stage if a criteria has been satisfied.
 * 
 * <p>
 * Any data records not satisfying will be sent to the <code>trash</code> pipe.
 * 
 */
public interface Filter extends Transformer {

	/**
	 * Set the filter's 'dump' output.
	 * 
	 * @param trash <code>Pipe</code> to send unsatisfied data records to
	 */
	void setTrash(Pipe trash);

}

package com.caldazo.sm.mediation.spi.transformer;

/**
 * Used to record the number of data rows that pass through the mediation chain.
 * 
 */
public interface CountRecorder extends Transformer {
	/**
	 * Retrieve the number of rows passed so far.
	 * 
	 * @return number of rows processed since last {@link #reset()}
	 */
	int getCount();

	/**
	 * Reset this object's state.
	 * 
	 */
	void reset();
}

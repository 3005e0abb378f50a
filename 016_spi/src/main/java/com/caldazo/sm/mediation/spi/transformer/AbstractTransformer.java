package com.caldazo.sm.mediation.spi.transformer;

import com.caldazo.sm.mediation.spi.pipe.Pipe;

/**
 * Provides implementation of basic {@link Transformer} methods.
 * 
 */
public abstract class AbstractTransformer implements Transformer {
	/**
	 * Must be set before open, and also before close or process, which do not check it.
	 */
	protected Pipe output = null;

	/**
	 * Set the next {@link Pipe} in the mediation chain.
	 * 
	 * @param next <code>Pipe</code> in the mediation chain
	 */
	public void setOutput(Pipe next) {
		if (next == null) {
			throw new IllegalArgumentException("Pipe is null");
		}
		output = next;
	}

	/**
	 * Propagate the open() command.
	 * 
	 * @throws IllegalStateException if output <code>Pipe</code> has not been set
	 * @see com.caldazo.sm.mediation.spi.pipe.Pipe#open()
	 */
	public void open() {
		// Fails early with the class name instead of a NullPointerException later on.
		if (output == null) {
			throw new IllegalStateException("output pipe has not been set on "
					+ getClass().getName() + " instance");
		}
		output.open();
	}

	/**
	 * Propagate the close() command.
	 * 
	 * @see com.caldazo.sm.mediation.spi.pipe.Pipe#close()
	 */
	public void close() {
		output.close();
	}

	/**
	 * Propagate the <code>dataRow</code>.
	 * 
	 * @see com.caldazo.sm.mediation.spi.pipe.Pipe#process(Object[])
	 */
	public void process(Object[] dataRow) {
		output.process(dataRow);
	}
}

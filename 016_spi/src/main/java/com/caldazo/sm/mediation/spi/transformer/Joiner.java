package com.caldazo.sm.mediation.spi.transformer;

/**
 * Counts the inputs in a 1-to-n "join", once all inputs have been processed, close() is
 * called. The number of links is set via {@link #setInputs(int)}.
 * 
 */
public class Joiner extends AbstractTransformer {

	/**
	 * Stays -1 until setInputs is called; count starts at 1, so close is then never passed on.
	 */
	private int inputs = -1;

	private int count = 0;

	private boolean opened = false;

	/**
	 * Sets the number of inputs. Close() will only be called once all n inputs have been
	 * closed.
	 * 
	 * @param inputs number of expected closes to count before finally calling close() on
	 *        it's output
	 */
	public void setInputs(int inputs) {
		this.inputs = inputs;
	}

	/**
	 * Sets 'received' count to zero again.
	 * 
	 */
	public void reset() {
		count = 0;
		opened = false;
	}

	/**
	 * If this is the first open call since the last reset, then pass the open command to
	 * the next stage.
	 * 
	 */
	@Override
	public void open() {
		// Only the first open since the last reset or forwarded close goes downstream; later opens from
		// other inputs are swallowed.
		if (!opened) {
			opened = true;
			output.open();
		}
	}

	/**
	 * Increment the count, if this is the final one then pass the close command to the
	 * next stage. If this time has not yet reached the count given in
	 * {@link #setInputs(int)}, do not pass the close command on.
	 * <p>
	 * After passing the close command on the count is reset.
	 */
	@Override
	public void close() {
		count++;
		// The count is compared for equality, so a count that passes inputs without matching never
		// closes downstream.
		if (count == inputs) {
			output.close();
			count = 0;
			opened = false;
		}
	}

	@Override
	public String toString() {
		return count + "/" + inputs + " processed";
	}
}

package com.caldazo.sm.mediation.spi.transformer;

import com.caldazo.sm.mediation.spi.pipe.Pipe;

/**
 * Allow the user to chain together <code>Transformer</code> objects.
 * <p>
 * <code>TransformerChain</code> is itself a <code>Transformer</code>, so it too can be
 * chained.
 */
public class TransformerChain extends AbstractTransformer {
	/**
	 * Last transformer in the chain; output, inherited, is the first.
	 */
	private Transformer end;

	/**
	 * Create an empty <code>TransformerChain</code>.
	 * <p>
	 * Both input and end are initialised to <code>null</code>.
	 */
	public TransformerChain() {
	}

	/**
	 * Create a <code>TransformerChain</code> with a first and second
	 * <code>Transformer</code> joined.
	 * 
	 * @param first transformer at the start of the chain
	 * @param second transformer at the end of the chain
	 */
	public TransformerChain(Transformer first, Transformer second) {
		// Prepend on the empty chain sets both ends to first, and append then links first to
		// second.
		prepend(first);
		append(second);
	}

	/**
	 * Add the transformer to the beginning of the chain.
	 * <p>
	 * If the chain is empty this will become the chain's end transformer.
	 * 
	 * @param input the transformer to add
	 */
	public void prepend(Transformer input) {
		if (output != null) {
			// The new head feeds the old head, so data keeps flowing into the existing chain.
			input.setOutput(output);
		}
		output = input;
		if (end == null) {
			end = input;
		}
	}

	/**
	 * Add the transformer to the end of the chain.
	 * <p>
	 * If the chain is empty this will become the chain's input transformer.
	 * 
	 * @param output the transformer to add
	 */
	public void append(Transformer output) {
		if (end != null) {
			// The old end is linked to the new transformer before the end reference moves on.
			end.setOutput(output);
		}
		end = output;
		if (this.output == null) {
			this.output = output;
		}
	}

	/**
	 * Defines the output pipe of the chain's final transformer.
	 */
	@Override
	public void setOutput(Pipe output) {
		// Throws NullPointerException on an empty chain, since end is still null.
		end.setOutput(output);
	}
}

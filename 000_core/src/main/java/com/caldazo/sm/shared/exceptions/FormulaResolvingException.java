package com.caldazo.sm.shared.exceptions;

/**
 * A formula that can't be resolved; carries the error of the resolver.
 */
public class FormulaResolvingException extends Exception {

	private static final long serialVersionUID = 1L;

	private final Exception wrappedException;

	public FormulaResolvingException(Exception wrappedException) {
		// Takes the wrapped error's message and keeps it as the cause; a null argument throws
		// NullPointerException here.
		super(wrappedException.getMessage(), wrappedException);
		this.wrappedException = wrappedException;
	}

	public Exception getWrappedException() {
		return wrappedException;
	}
}

package com.caldazo.acompiler;

/**
 * A formula that can't be compiled: the reason and the position (from 1) in the formula text.
 */
public class VisitException extends Exception {

	private final int position;

	/**
	 * position counts characters from 1, as the parser gives start + 1.
	 */
	public VisitException(String message, int position) {
		super(message);
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}

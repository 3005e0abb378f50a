/*
 * Checked exception declared by RelationDefinition.convert; null arguments yield an empty message.
 */
package com.caldazo.sm.mediation.spi.relation;

public class TypeException extends Exception {
	public TypeException() {
	};

	public TypeException(String message) {
		super(message == null ? "" : message);
	}

	public TypeException(Exception e) {
		super(e == null ? "" : e.getMessage());
	}
}

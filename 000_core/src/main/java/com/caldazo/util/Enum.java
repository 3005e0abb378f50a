package com.caldazo.util;

import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Base of the type-safe enumerations: a fixed set of instances, each with an ordinal that is its
 * index in the set, and a key. toString gives the key.
 */
public abstract class Enum implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int ordinal;

	private final String key;

	protected Enum(int ordinal, String key) {
		this.ordinal = ordinal;
		this.key = key;
	}

	/**
	 * The resource holds the localized texts of the keys.
	 */
	protected Enum(int ordinal, String key, LocalResource resource) {
		this(ordinal, key);
	}

	public int getOrdinal() {
		return ordinal;
	}

	public String toString() {
		return key;
	}

	/**
	 * @return the value of the given ordinal
	 * @throws IllegalArgumentException if no value has it
	 */
	protected static Enum getEnumeration(int ordinal, Enum[] values) {
		// Linear search by ordinal, so here the values may be in any order.
		for (int i = 0; i < values.length; i++) {
			if (values[i].ordinal == ordinal) {
				return values[i];
			}
		}
		throw new IllegalArgumentException("No value with ordinal " + ordinal);
	}

	/**
	 * Iterates over the values, from the first one to the last.
	 */
	public static class EnumIterator implements Iterator {

		private final Enum[] values;

		private int next;

		public EnumIterator(Enum current, Enum first, Enum[] values) {
			this.values = values;
			// Starts at first's ordinal and uses ordinals as indexes, so values must hold each
			// value at the index of its ordinal.
			this.next = first.getOrdinal();
		}

		public boolean hasNext() {
			return next < values.length;
		}

		public Object next() {
			if (!hasNext()) {
				throw new NoSuchElementException();
			}
			return values[next++];
		}

		public void remove() {
			// The set is fixed: values can't be removed.
			throw new UnsupportedOperationException();
		}
	}
}

package com.caldazo.sen.param;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The additional information of an alarm: values by key, in the order they were put.
 */
public class AdditionalInformation implements Externalizable {

	private static final long serialVersionUID = 1L;

	/**
	 * Putting a key again replaces its value but keeps its first position.
	 */
	private final LinkedHashMap entries = new LinkedHashMap();

	public AdditionalInformation() {
	}

	public boolean isEmpty() {
		return entries.isEmpty();
	}

	/**
	 * Iterates over the entries.
	 */
	public Iterator iterator() {
		// Yields Entry objects, not keys.
		return entries.values().iterator();
	}

	public boolean containsKey(Key key) {
		return entries.containsKey(key);
	}

	/**
	 * @return the entry of the key, or null
	 */
	public Entry get(Key key) {
		return (Entry) entries.get(key);
	}

	/**
	 * Sets the value of the key; a null key (no key in a stored row) is left out.
	 */
	public void put(Key key, Object value) {
		if (key != null) {
			entries.put(key, new Entry(key, value));
		}
	}

	public void put(Entry entry) {
		put(entry.getKey(), entry.getValue());
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		// The layout is a count, then an ordinal and a value per entry. A stored key is never
		// null.
		out.writeInt(entries.size());
		for (Iterator i = iterator(); i.hasNext();) {
			Entry entry = (Entry) i.next();
			out.writeInt(entry.getKey().getOrdinal());
			out.writeObject(entry.getValue());
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Cleared first, so only the read entries remain.
		entries.clear();
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			// An unknown ordinal throws IllegalArgumentException, not IOException; ordinal 0 gives
			// a null key, which put drops.
			Key key = (Key) Key.getEnumeration(in.readInt());
			put(key, in.readObject());
		}
	}

	public String toString() {
		StringBuffer text = new StringBuffer();
		for (Iterator i = iterator(); i.hasNext();) {
			Entry entry = (Entry) i.next();
			text.append(text.length() == 0 ? "" : ", ").append(entry.getKey()).append('=').append(entry.getValue());
		}
		return text.toString();
	}

	/**
	 * Key of an additional information value. Ordinal 0 (an empty column) stands for none.
	 */
	public static final class Key extends com.caldazo.util.Enum {

		private static final long serialVersionUID = 1L;

		public static final Key GI = new Key(1, "GI");

		public static final Key ACCURACY = new Key(2, "ACCURACY");

		public static final Key WEIGHT = new Key(3, "WEIGHT");

		public static final Key ROLLUP = new Key(4, "ROLLUP");

		/**
		 * A new key must be listed here, or getEnumeration rejects its ordinal.
		 */
		private static final Key[] VALUES = { GI, ACCURACY, WEIGHT, ROLLUP };

		private Key(int ordinal, String key) {
			super(ordinal, key);
		}

		/**
		 * A deserialized key is the constant itself, so map lookups by key still find it.
		 */
		protected Object readResolve() throws ObjectStreamException {
			return getEnumeration(getOrdinal());
		}

		/**
		 * @return the key of the ordinal, or null for 0
		 * @throws IllegalArgumentException if no key has the ordinal
		 */
		public static com.caldazo.util.Enum getEnumeration(int ordinal) {
			// 0 is handled first, as no key has ordinal 0.
			return ordinal == 0 ? null : com.caldazo.util.Enum.getEnumeration(ordinal, VALUES);
		}
	}

	/**
	 * A key and its value.
	 */
	public static final class Entry implements Serializable {

		private static final long serialVersionUID = 1L;

		private final Key key;

		private final Object value;

		Entry(Key key, Object value) {
			this.key = key;
			this.value = value;
		}

		public Key getKey() {
			return key;
		}

		public Object getValue() {
			return value;
		}
	}

	/**
	 * Holds a key and a value (as a stored row does) and makes the entry of them.
	 */
	public static class EntryFactory implements Serializable {

		private static final long serialVersionUID = 1L;

		private Key key;

		private Object value;

		public EntryFactory() {
		}

		public Key getKey() {
			return key;
		}

		public void setKey(Key key) {
			this.key = key;
		}

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			this.value = value;
		}

		/**
		 * The key may be null; put(Entry) then drops the entry.
		 */
		public Entry makeEntry() {
			return new Entry(key, value);
		}
	}
}

package com.caldazo.slm.alarm.util.full;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.Iterator;

/**
 * The action taken when a bounded collection is full. The only instances are the three constants
 * below.
 */
public abstract class FullAction extends com.caldazo.util.Enum {

	/**
	 * WRAP Constant field
	 */
	public static final FullAction WRAP = new FullAction(0, "wrap") {
		private static final long serialVersionUID = -9142771846507089503L;

		public int getNumberToDelete(int capacity, int current) {
			// Deletes only the excess: capacity 100 and current 110 give 10. Below capacity the
			// result is negative.
			return current - capacity;
		}
	};

	/**
	 * BLOCK Constant field
	 */
	public static final FullAction BLOCK = new FullAction(1, "block") {
		private static final long serialVersionUID = 2036790174275322699L;

		public int getNumberToDelete(int capacity, int current) {
			return 0;
		}
	};

	/**
	 * RESET Constant field
	 */
	public static final FullAction RESET = new FullAction(2, "reset") {
		private static final long serialVersionUID = -1432747633176940460L;

		public int getNumberToDelete(int capacity, int current) {
			// Deletes everything currently held.
			return current;
		}
	};

	/**
	 * The order must match ordinals 0, 1 and 2, since readResolve() and getEnumeration(int) index
	 * this array by ordinal. These ordinals are also what FullPolicyImpl serializes.
	 */
	private static final FullAction[] VALUES = { WRAP, BLOCK, RESET };

	private FullAction(int ordinal, String name) {
		super(ordinal, name);
	}

	/**
	 * Based on the current capacity (how many objects can be held) and the
	 * current number of objects, calculate how many objects need to be
	 * deleted in order to respect the capacity rule.
	 *
	 * @param capacity
	 * @param current
	 * @return the int
	 */
	public abstract int getNumberToDelete(int capacity, int current);

	/** 
	 * @see com.caldazo.util.Enum#iterator()
	 */
	public Iterator iterator() {
		return new com.caldazo.util.Enum.EnumIterator(this, WRAP, VALUES);
	}

	/** 
	 * @see java.io.Serializable
	 */
	protected Object readResolve() throws ObjectStreamException {
		// Returns the shared constant, so a deserialized action is the same object as WRAP, BLOCK
		// or RESET and equality checks keep working.
		return VALUES[this.getOrdinal()];
	}

	/**
	 * Method getEnum.
	 * @param value the value of the enum
	 * @return Enum the enum with the required value, otherwise an exception
	 * is thrown.
	 */
	public static com.caldazo.util.Enum getEnumeration(int value) {
		return com.caldazo.util.Enum.getEnumeration(value, VALUES);
	}

	/**
	* Method getFullAction.
	* @param s the full action to look for
	* @return FullAction
	*/
	public static FullAction getEnumeration(String s) {
		for (int i = 0; i < VALUES.length; i++) {
			// Exact, case-sensitive match against toString(). Unknown names throw with the list of
			// valid actions.
			if (VALUES[i].toString().equals(s)) {
				return VALUES[i];
			}
		}
		throw new IllegalArgumentException("No such FullAction: " + s
				+ ". Valid actions are: " + Arrays.asList(VALUES));
	}
}

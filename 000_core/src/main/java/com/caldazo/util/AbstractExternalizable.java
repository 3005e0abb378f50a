package com.caldazo.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * Base of the objects that write their own byte form. A value that may be null is written after a
 * boolean that is true when it is null.
 */
public abstract class AbstractExternalizable implements Externalizable {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads the null flag.
	 */
	protected boolean isNull(ObjectInput in) throws IOException {
		return in.readBoolean();
	}

	protected String readString(ObjectInput in) throws IOException {
		// Mirrors writeString: the flag, then the text only when the flag is false.
		return isNull(in) ? null : in.readUTF();
	}

	protected void writeString(ObjectOutput out, String value) throws IOException {
		out.writeBoolean(value == null);
		if (value != null) {
			out.writeUTF(value);
		}
	}

	protected String[] readStringArray(ObjectInput in) throws IOException {
		if (isNull(in)) {
			return null;
		}
		// The count comes first, then each element with its own null flag; for {"a", null},
		// writeStringArray writes false, 2, false, "a", true.
		String[] values = new String[in.readInt()];
		for (int i = 0; i < values.length; i++) {
			values[i] = readString(in);
		}
		return values;
	}

	protected void writeStringArray(ObjectOutput out, String[] values) throws IOException {
		out.writeBoolean(values == null);
		if (values != null) {
			out.writeInt(values.length);
			for (int i = 0; i < values.length; i++) {
				writeString(out, values[i]);
			}
		}
	}

	/**
	 * @throws IOException also when the class of the object is not known here
	 */
	protected Object readObject(ObjectInput in) throws IOException {
		try {
			// Reads the flag, then the object, in the order writeObject writes them.
			return isNull(in) ? null : in.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException("Unknown class of a value: " + e.getMessage(), e);
		}
	}

	protected void writeObject(ObjectOutput out, Object value) throws IOException {
		out.writeBoolean(value == null);
		if (value != null) {
			out.writeObject(value);
		}
	}

	/**
	 * Writes the null flag and the ordinal.
	 */
	protected void writeEnum(ObjectOutput out, Enum value) throws IOException {
		out.writeBoolean(value == null);
		if (value != null) {
			// Only the ordinal is written, so the reader needs the values of that enum and the
			// ordinals must be the same on both sides.
			out.writeInt(value.getOrdinal());
		}
	}

	/**
	 * The byte form that writeExternal gives.
	 */
	public byte[] toByteArray() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		writeExternal(out);
		// Closing flushes the block buffer of ObjectOutputStream; taking the bytes before that
		// would miss the tail.
		out.close();
		return bytes.toByteArray();
	}

	/**
	 * Sets this object from a byte form written by toByteArray.
	 */
	protected void fromByteArray(byte[] data) throws IOException, ClassNotFoundException {
		// The data must begin with the stream header that ObjectOutputStream writes, as the data
		// from toByteArray does.
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
		readExternal(in);
		in.close();
	}
}

/*
 * Converts objects to and from byte arrays with Java serialization, logging failures through the
 * toolkit logger instead of throwing.
 */
package com.caldazo.gui.pref;

import com.caldazo.gui.CTToolkit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class CTUISerializationTool {

	private CTUISerializationTool() {
	}

	/**
	 * Any read or class-loading failure is logged and yields null; a null objectData throws from
	 * the stream constructor, before the try block.
	 */
	public static Object deserialize(byte[] objectData) {
		ByteArrayInputStream byteStream = new ByteArrayInputStream(objectData);
		ObjectInputStream objectStream = null;
		try {
			objectStream = new ObjectInputStream(byteStream);
			Object ret = objectStream.readObject();
			return ret;
		} catch (Exception ex) {
			CTToolkit.getLogger().error(ex);
		} finally {
			try {
				if (objectStream != null) {
					objectStream.close();
				}
			} catch (IOException e) {
			}
		}

		return null;
	}

	/**
	 * On failure, whatever bytes already reached the buffer are returned, so the result is never
	 * null.
	 */
	public static byte[] serialize(Serializable obj) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(bos);
			out.writeObject(obj);
			out.flush();
		} catch (Exception ex) {
			CTToolkit.getLogger().error(ex);
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException ex) {
				// ignore close exception
			}
		}
		return bos.toByteArray();
	}
}

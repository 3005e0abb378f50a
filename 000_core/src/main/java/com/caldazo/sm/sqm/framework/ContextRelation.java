/*
 * Parses a field list into two parallel arrays, field names and type codes, where a type code is
 * the index of its name in TYPES. That makes STRING to DATE match TYPES by position, so the
 * constants and the array must keep the same order. Fields are found by index or by name without
 * regard to case. convert turns text into the field's type, and getTypeDescriptor gives the column
 * type that matches it.
 */
package com.caldazo.sm.sqm.framework;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.caldazo.jdbc.type.dictionary.TypeDescriptor;
import com.caldazo.jdbc.type.simple.DoubleDescriptor;
import com.caldazo.jdbc.type.simple.LongDescriptor;
import com.caldazo.jdbc.type.simple.StringDescriptor;
import com.caldazo.jdbc.type.simple.TimeStampDescriptor;
import com.caldazo.sm.mediation.spi.relation.RelationDefinition;
import com.caldazo.sm.mediation.spi.relation.TypeException;

/**
 * The relation (the fields of a row) of a publisher context, from its setting
 * <code>publisher.&lt;context&gt;.fields</code>: <code>NAME[:type]</code> separated by commas, the
 * types string (the default), long, double and date (text yyyyMMddHHmmss, data source time).
 */
public class ContextRelation implements RelationDefinition {

	public static final int STRING = 0;
	public static final int LONG = 1;
	public static final int DOUBLE = 2;
	public static final int DATE = 3;

	private static final String[] TYPES = { "string", "long", "double", "date" };

	private final String name;

	private final String[] fields;

	private final int[] types;

	/**
	 * For example, "CELL, VALUE:double, T:date" gives the fields CELL, VALUE and T with the types
	 * 0, 2 and 3. Anything after a second colon is ignored.
	 */
	public ContextRelation(String name, String fieldList) {
		this.name = name;
		String[] list = fieldList.split(",");
		fields = new String[list.length];
		types = new int[list.length];
		for (int i = 0; i < list.length; i++) {
			String[] field = list[i].trim().split(":");
			fields[i] = field[0].trim();
			types[i] = field.length > 1 ? type(field[1].trim()) : STRING;
		}
	}

	/**
	 * Matches without regard to case, so "Double" is accepted. An unknown type makes the
	 * constructor throw.
	 */
	private int type(String type) {
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i].equalsIgnoreCase(type)) {
				return i;
			}
		}
		throw new IllegalArgumentException("Relation " + name + ": unknown type " + type);
	}

	public int size() {
		return fields.length;
	}

	public String getName() {
		return name;
	}

	public String getFieldName(int index) {
		return fields[index];
	}

	/**
	 * The first match wins, so with duplicate names the earliest field is found. Callers treat -1
	 * as no such field.
	 */
	public int lookupIndex(String field) {
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].equalsIgnoreCase(field)) {
				return i;
			}
		}
		return -1;
	}

	public int getType(int index) {
		return types[index];
	}

	public boolean isAcceptableType(int index, int otherType) {
		return types[index] == otherType;
	}

	/**
	 * Text is read as the field's type (empty text is null); other values are given as they are.
	 */
	public Object convert(int index, Object value) throws TypeException {
		if (!(value instanceof String)) {
			return value;
		}
		// Text is trimmed first, so " 42 " in a long field becomes 42L and blank text becomes
		// null.
		String text = ((String) value).trim();
		if (text.length() == 0) {
			return null;
		}
		try {
			switch (types[index]) {
			case LONG:
				return Long.valueOf(text);
			case DOUBLE:
				return Double.valueOf(text);
			case DATE:
				// A new format is made on each call. Not being lenient rejects out-of-range parts
				// such as a thirteenth month, and the text is read in the JVM's default time zone.
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
				format.setLenient(false);
				return format.parse(text);
			default:
				return text;
			}
		} catch (NumberFormatException e) {
			// The message names the field's type from TYPES, for example "V is not a long: x".
			throw new TypeException(fields[index] + " is not a " + TYPES[types[index]] + ": " + text);
		} catch (ParseException e) {
			throw new TypeException(fields[index] + " is not a date yyyyMMddHHmmss: " + text);
		}
	}

	public boolean[] getMandatoryFields() {
		// All entries are false, so no field is mandatory.
		return new boolean[fields.length];
	}

	public TypeDescriptor getTypeDescriptor(int index) {
		// One descriptor per type code, with the string descriptor as the fallback.
		switch (types[index]) {
		case LONG:
			return new LongDescriptor();
		case DOUBLE:
			return new DoubleDescriptor();
		case DATE:
			return new TimeStampDescriptor();
		default:
			return new StringDescriptor();
		}
	}
}

package com.caldazo.sm.mediation.spi.raw.timeslicer;

import com.caldazo.sm.mediation.spi.raw.RawDataTimeSlicer;
import com.caldazo.sm.mediation.spi.relation.RelationDefinition;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Construct a date object based on a field in the relation with an optional format.
 * 
 * <p>
 * This class can be used to indicate the field within the relation that gives the date of
 * this record. If no format is required (i.e. a DATE or TIMESTAMP field type), call the
 * field's {@link #setFormat(String)} method with null as its argument.
 * 
 */
public class FieldDateConstructor implements RawDataTimeSlicer.DateConstructor {
	/**
	 * Null means the index was given directly, and setRelation then throws because there is no
	 * name to look up.
	 */
	private String field = null;

	/**
	 * Stays -1 until setRelation resolves the name; getDate before that fails on the array index.
	 */
	private int index = -1;

	/**
	 * Null means the field already holds a Date and is cast rather than parsed.
	 */
	private SimpleDateFormat format;

	/**
	 * Constructs this object with a field name.
	 * 
	 * <p>
	 * This constructor will only be used if the field name of this object needs to be used
	 * to find its index. Otherwise the index should be used and the relation's
	 * {@link #setRelation} does not need to have been called.
	 * 
	 * @param field the name of the field from which the date will be constructed
	 * 
	 * @see #FieldDateConstructor(int)
	 */
	public FieldDateConstructor(String field) {
		if (field == null) {
			throw new IllegalArgumentException("field is null");
		}
		this.field = field;
	}

	/**
	 * Construct this object with a field index.
	 * 
	 * <p>
	 * If using this constructor, there is no need to call this object's
	 * {@link #setRelation} method.
	 * 
	 * @param field index of the field from which the date will be constructed
	 * 
	 * @see #FieldDateConstructor(String)
	 */
	public FieldDateConstructor(int field) {
		if (field < 0) {
			throw new IllegalArgumentException("field < 0");
		}
		this.index = field;
	}

	/**
	 * Set the date format for the field.
	 * 
	 * <p>
	 * Pass in a null value to specify that the field type is DATE or TIMESTAMP. Otherwise
	 * a {@link SimpleDateFormat} will be created with the specified format.
	 * 
	 * @see SimpleDateFormat
	 * 
	 * @param format the date pattern of the field, or null for DATE or TIMESTAMP fields
	 */
	public void setFormat(String format) {
		// The SimpleDateFormat instance is shared by every getDate call and keeps parse state, so
		// one instance should not be used from several threads.
		this.format = format == null ? null : new SimpleDateFormat(format);
	}

	/**
	 * Pass the relation definition from which the index will be determined.
	 * 
	 * <p>
	 * Not required if the field index was set with the
	 * {@link #FieldDateConstructor(int)} constructor.
	 * 
	 * @param relation the relation to which this field is related
	 */
	public void setRelation(RelationDefinition relation) {
		if (field == null) {
			throw new IllegalStateException("field name not initialised");
		}
		// A field name that is not found gives -1, which is turned into an exception here.
		index = relation.lookupIndex(field);
		if (index < 0) {
			throw new IllegalArgumentException("Field \"" + field
					+ "\" not found in relation");
		}
	}

	/**
	 * Construct the date from the field given in the constructor.
	 * 
	 * @param fields containing the date field
	 * @return <code>Date</code> object based on the date in the fields
	 */
	public Date getDate(Object[] fields) {
		/*
		 * This comparison is here to take account of potential malformed data in the
		 * feeds.
		 */
		if (fields.length <= index) {
			return null;
		}
		Date date = null;
		if (format != null) {
			try {
				// The field must be a String when a format is set, or the cast throws
				// ClassCastException.
				date = format.parse((String) fields[index]);
			} catch (ParseException e) {
				return null;
			}
		} else {
			// Without a format the field must already hold a Date; a null field gives a null
			// result.
			date = (Date) fields[index];
		}
		return date;
	}
}

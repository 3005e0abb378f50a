package com.caldazo.sm.mediation.spi.relation;

import com.caldazo.jdbc.type.dictionary.TypeDescriptor;

/**
 * Describes the columns of a record array, where column i holds the value at index i.
 */
public interface RelationDefinition {

	/** Standard location of types.xml file, relative to resources directory. */
	String DEFAULT_TYPES = "resources/sm/adapter/config/types.xml";

	/**
	 * Query the size of this relation.
	 * 
	 * @return the number of columns in this relation
	 */
	int size();

	/**
	 * Get the name of this relation.
	 */
	String getName();

	/**
	 * Get the name of the field at index <code>index</code>.
	 * 
	 * @param index of the field
	 * @return the name of the field
	 * @throws ArrayIndexOutOfBoundsException
	 */
	String getFieldName(int index) throws ArrayIndexOutOfBoundsException;

	/**
	 * Lookup the index in this relation of a field name.
	 * 
	 * @param name the field name to search for
	 * @return the index of the field or -1 if not found
	 */
	int lookupIndex(String name);

	/**
	 * Get the type of the field at <code>index</code>.
	 * 
	 * @param index of the field
	 * @return the field's type
	 * @throws ArrayIndexOutOfBoundsException
	 */
	int getType(int index) throws ArrayIndexOutOfBoundsException;

	/**
	 * Determine whether <code>otherType</code> is an acceptable type to the field's type.
	 * 
	 * @param index of the field
	 * @param otherType is a type that may be acceptable to this field's type
	 * @return true if the other type is an acceptable type
	 * @throws ArrayIndexOutOfBoundsException
	 */
	boolean isAcceptableType(int index, int otherType)
			throws ArrayIndexOutOfBoundsException;

	/**
	 * Convert <code>value</code> into the relation's type for the field specified by
	 * <code>index</code>.
	 * 
	 * @param index of the field
	 * @param value to convert
	 * @return object of the relation's type
	 * @throws ArrayIndexOutOfBoundsException, TypeException
	 */
	Object convert(int index, Object value) throws ArrayIndexOutOfBoundsException,
			TypeException;

	/**
	 * Query the relations flags representing the mandatory fields.
	 * 
	 * @return a <code>boolean[]</code> representing the mandatory fields
	 */
	boolean[] getMandatoryFields();

	/**
	 * Get the type descriptor for the field specified by index <code>index</code>.
	 * 
	 * @param index of the field
	 * @return the <code>TypeDescriptor</code> of the field
	 */
	TypeDescriptor getTypeDescriptor(int index);
}

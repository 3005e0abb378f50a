package com.caldazo.sm.mediation.spi.transformer;

import com.caldazo.sm.mediation.spi.relation.RelationDefinition;

/**
 * A <code>Transformer</code> that operates on a relation.
 * 
 */
public interface RelationTransformer extends Transformer {
	/**
	 * Set a default value for the field given by <code>name</code>.
	 * 
	 * <p>
	 * The implementations of this method will convert the input <code>value</code> into
	 * an appropriate Object type for the field.
	 * </p>
	 * 
	 * @param name of the field for which the default value is set
	 * @param value to set as the field's default value
	 */
	void setDefaultValue(String name, Object value);

	/**
	 * Set a default value for the field given by <code>name</code> in string format.
	 * 
	 * @see #setDefaultValue(String name, Object value)
	 * 
	 * @param name of the field for which the default value is set
	 * @param value to set as the field's default value
	 */
	void setDefaultValue(String name, String value);

	/**
	 * Get the default value set for the given field name.
	 * 
	 * @param name of the field for which the default was set
	 * @return Object representing the default value, null if no default assigned
	 */
	Object getDefaultValue(String name);

	/**
	 * Set the relation with which data is being transformed.
	 * 
	 * @param relation defining the data
	 */
	void setRelation(RelationDefinition relation);

	/**
	 * Allow the mediation chain to ignore the <code>process</code> end of header.
	 * 
	 * @return true if the header should be ignored
	 */
	boolean ignoresHeader();

	/**
	 * State whether this <code>Transformer</code> has a header.
	 * 
	 * @return true if this transformer has a header
	 */
	boolean hasHeader();
}

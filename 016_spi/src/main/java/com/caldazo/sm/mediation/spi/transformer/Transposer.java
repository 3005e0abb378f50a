package com.caldazo.sm.mediation.spi.transformer;

import com.caldazo.sm.mediation.spi.relation.RelationDefinition;

/**
 * Transposer converts a row from one relation to one or more records into another
 * relation.
 * 
 */
public interface Transposer extends Transformer {

	/**
	 * Sets the transpose's 'from' and 'to' relations.
	 * 
	 * @param from the relation to transpose
	 * @param to the relation that the from relation will be transposed to.
	 */
	void setRelations(RelationDefinition from, RelationDefinition to);

	/**
	 * Defines the 'pivot' of the from fields.
	 * 
	 * @param field the name of the field in the relation to start transposing
	 */
	void setPivotFrom(String field);

	/**
	 * Sets the field in the 'to' relation that acts as the transpose's pivot.
	 * 
	 * @param field the name of the field in the to relation
	 */
	void setPivotTo(String field);
}

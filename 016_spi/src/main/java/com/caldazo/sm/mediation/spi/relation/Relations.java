package com.caldazo.sm.mediation.spi.relation;

/**
 * Allow the user to find a named <code>Relation</code>.
 * 
 */
public interface Relations {

	/**
	 * Get the named relation.
	 * 
	 * @param name of the relation to find
	 * @return the <code>RelationDefinition</code>
	 */
	public abstract RelationDefinition getRelation(String name);
}

/*
 * Exposes the RelationTransformerConfiguration accepted by Transformers.getRelationTransformer
 * when building a transformer.
 */
package com.caldazo.sm.mediation.spi.transformer;

public interface TransformerConfigurationItems {

	public RelationTransformerConfiguration getRelationTransformerConfiguration();

}

/*
 * Configuration accepted by Transformers.getRelationTransformer, exposing only an input
 * description string.
 */
package com.caldazo.sm.mediation.spi.transformer;

public interface RelationTransformerConfiguration {
	public String getInputDescription();
}

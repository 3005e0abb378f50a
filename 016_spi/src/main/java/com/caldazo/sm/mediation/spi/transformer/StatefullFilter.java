/*
 * Memberless Transformer subtype, used as Transformers.getUniqueFieldFilter's result type.
 */
package com.caldazo.sm.mediation.spi.transformer;

public interface StatefullFilter extends Transformer {

}

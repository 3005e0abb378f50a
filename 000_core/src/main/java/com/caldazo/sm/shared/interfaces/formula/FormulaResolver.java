package com.caldazo.sm.shared.interfaces.formula;

/**
 * Base of the objects a formula is resolved against.
 */
public abstract class FormulaResolver {
}

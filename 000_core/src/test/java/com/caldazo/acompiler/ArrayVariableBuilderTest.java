/*
 * Compiles text formulas against variables registered on an ArrayVariableBuilder and evaluates
 * them on the builder's context. The tests cover arithmetic with precedence and unary minus,
 * case/then/else chains, boolean conditions, a formula run on another builder's context, and the
 * messages for refused text. Variables are Handle objects whose value field the tests change
 * between evaluations, showing that a compiled formula reads the current value each time it is
 * calculated.
 */
package com.caldazo.acompiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Formulas compiled as the combiner, the Expression KQIs and the SLO rules compile them.
 */
public class ArrayVariableBuilderTest {

	/**
	 * A numeric variable whose value tests set directly. It reports type 2, the same code the
	 * weighted formula reports, while a condition reports 1.
	 */
	private static class Handle implements DoubleVariableHandle {
		double value;

		Handle(double value) {
			this.value = value;
		}

		public Object getDouble() {
			return this;
		}

		public double getDoubleValue() {
			return value;
		}

		public int getType() {
			return 2;
		}
	}

	/** A parameter registered as the combiner does: name, name.weight and name.w. */
	private static Handle parameter(ArrayVariableBuilder builder, String name, double value, double weight) {
		Handle handle = new Handle(value);
		builder.addVariable(name, handle);
		builder.addVariable(name + ".weight", new Handle(weight));
		builder.addVariable(name + ".w", new Handle(1));
		return handle;
	}

	private static double calculate(Formula formula, ArrayVariableContext context) {
		return ((Double) formula.calculate(context)).doubleValue();
	}

	@Test
	public void computesAWeightedCombination() throws VisitException {
		ArrayVariableBuilder builder = new ArrayVariableBuilder();
		parameter(builder, "a", 90, 0.5);
		Handle b = parameter(builder, "b", 80, 0.5);
		Formula formula = builder.compileFormula("a*a.weight+b*b.weight");

		assertEquals(2, formula.getType());
		// 90*0.5 + 80*0.5 = 85. After b is set to 60 the same formula gives 45 + 30 = 75 without
		// being compiled again.
		assertEquals(85, calculate(formula, builder.getContext()), 1e-9);
		b.value = 60;
		assertEquals(75, calculate(formula, builder.getContext()), 1e-9);
	}

	@Test
	public void appliesPrecedenceAndSigns() throws VisitException {
		ArrayVariableBuilder builder = new ArrayVariableBuilder();
		parameter(builder, "a", 120, 1);
		parameter(builder, "b", 3, 1);
		// 100*3/120 = 2.5. In the second formula, -3 + 2*(117)/(117) - 4/2 = -3 + 2 - 2 = -3,
		// which checks that unary minus, parentheses and division bind before addition.
		assertEquals(2.5, calculate(builder.compileFormula("100*b/a"), builder.getContext()), 1e-9);
		assertEquals(-3, calculate(builder.compileFormula("-b+2*(a-b)/(a-3) - 4/2"), builder.getContext()), 1e-9);
	}

	/** A formula compiled by one builder runs on the context of another with the same names. */
	@Test
	public void evaluatesOnAContextOfTheSameVariables() throws VisitException {
		ArrayVariableBuilder first = new ArrayVariableBuilder();
		parameter(first, "a", 1, 1);
		Formula formula = first.compileFormula("a*a.weight");
		ArrayVariableBuilder second = new ArrayVariableBuilder();
		parameter(second, "a", 7, 3);
		// The formula compiled on the first builder picks up a = 7 and a.weight = 3 from the
		// second context, so it gives 7*3 = 21 and not 1*1.
		assertEquals(21, calculate(formula, second.getContext()), 1e-9);
	}

	@Test
	public void choosesTheFirstCaseThatHolds() throws VisitException {
		ArrayVariableBuilder builder = new ArrayVariableBuilder();
		Handle value = new Handle(93);
		builder.addVariable("value", value);
		// Cases are tried in order. 93 < 95 gives 3. 96 fails the first case and passes the
		// second, giving 2. 99 fails both and falls to else, giving 1. 201 fails the first case
		// but passes the second through "or", giving 2.
		Formula state = builder.compileFormula("case value < 95 then 3 case value < 98 or value > 200 then 2 else 1");
		assertEquals(3, calculate(state, builder.getContext()), 0);
		value.value = 96;
		assertEquals(2, calculate(state, builder.getContext()), 0);
		value.value = 99;
		assertEquals(1, calculate(state, builder.getContext()), 0);
		value.value = 201;
		assertEquals(2, calculate(state, builder.getContext()), 0);
	}

	@Test
	public void givesAConditionAsBoolean() throws VisitException {
		ArrayVariableBuilder builder = new ArrayVariableBuilder();
		builder.addVariable("value", new Handle(5));
		// With value 5, "5 >= 5" is true and "5 != 5" is false, so "and" gives false and "not"
		// gives Boolean.TRUE.
		Formula condition = builder.compileFormula("not (value >= 5 and value != 5)");
		assertEquals(1, condition.getType());
		assertEquals(Boolean.TRUE, condition.calculate(builder.getContext()));
	}

	private static void assertRefused(ArrayVariableBuilder builder, String text, String message) {
		try {
			builder.compileFormula(text);
			fail("compiled " + text);
		} catch (VisitException ex) {
			// The message is read through the builder rather than from the exception directly.
			assertEquals(message, builder.getMessage(ex));
		}
	}

	@Test
	public void refusesBadFormulas() {
		ArrayVariableBuilder builder = new ArrayVariableBuilder();
		parameter(builder, "a", 1, 1);
		// Positions count from 1 and point at the start of the offending token. The end of the
		// formula counts as its length plus one, so "100*a/" (six characters) ends at position 7.
		// In the case formula, position 24 is the "a" after else, where a number is required but a
		// condition is given.
		assertRefused(builder, "100*a/", "unexpected end of formula at position 7");
		assertRefused(builder, "a +* 2", "unexpected '*' at position 4");
		assertRefused(builder, "a*c", "unknown variable 'c' at position 3");
		assertRefused(builder, "(a", "')' expected, found end of formula at position 3");
		assertRefused(builder, "a # 2", "unexpected character '#' at position 3");
		assertRefused(builder, "if a then 1 else 0", "condition expected at position 4");
		assertRefused(builder, "case a > 1 then 3 else a > 2", "number expected at position 24");
		assertRefused(builder, "(a > 1) + 1", "number expected at position 1");
	}
}

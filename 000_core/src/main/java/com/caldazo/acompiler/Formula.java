/*
 * Evaluates a tree of nodes built by the parser of ArrayVariableBuilder. Every node yields a
 * double, and a condition is encoded as 1 or 0, which holds reads back as true or false. The node
 * type starts as DOUBLE: Not, the comparison and boolean Binary nodes set BOOLEAN, and a Choice
 * takes the type of its else branch. calculate evaluates the root and boxes the result as a
 * Boolean or a Double, by the root's type. A Variable holds only a position, and its value is read
 * from the context on each evaluation.
 */
package com.caldazo.acompiler;

/**
 * A compiled formula, of type 2 (a number: calculate returns a Double) or 1 (a condition:
 * calculate returns a Boolean). Inside, a condition is computed as 1 (true) or 0 (false).
 */
public class Formula {

	/**
	 * These codes are what getType returns, and the parser's check compares node types against
	 * them.
	 */
	static final int BOOLEAN = 1;
	static final int DOUBLE = 2;

	private final Node root;

	Formula(Node root) {
		this.root = root;
	}

	public int getType() {
		return root.type;
	}

	public Object calculate(ArrayVariableContext context) {
		double value = root.value(context);
		if (root.type == BOOLEAN) {
			// For example, with a = 5 the root "a > 3" yields 1, holds(1) is true, and
			// Boolean.TRUE is returned.
			return Boolean.valueOf(holds(value));
		}
		return Double.valueOf(value);
	}

	static boolean holds(double value) {
		// Any non-zero value counts as true, and so does NaN, since NaN != 0 is true in Java.
		return value != 0;
	}

	abstract static class Node {
		/**
		 * This default holds until a subclass that produces a condition overwrites it in its
		 * constructor.
		 */
		int type = DOUBLE;

		abstract double value(ArrayVariableContext context);
	}

	static class Constant extends Node {
		private final double value;

		Constant(double value) {
			this.value = value;
		}

		double value(ArrayVariableContext context) {
			return value;
		}
	}

	static class Variable extends Node {
		private final int index;

		Variable(int index) {
			this.index = index;
		}

		double value(ArrayVariableContext context) {
			// The value is fetched through the context each time, so it follows the handle. The
			// index is the position the builder gave the name when it was first added.
			return context.getValue(index);
		}
	}

	static class Negate extends Node {
		private final Node operand;

		Negate(Node operand) {
			this.operand = operand;
		}

		double value(ArrayVariableContext context) {
			return -operand.value(context);
		}
	}

	static class Not extends Node {
		private final Node operand;

		Not(Node operand) {
			this.operand = operand;
			type = BOOLEAN;
		}

		double value(ArrayVariableContext context) {
			// Inverts the condition: an operand of 0 gives 1, and any non-zero operand gives 0.
			return holds(operand.value(context)) ? 0 : 1;
		}
	}

	/** Binary operator, by its text: + - * / < <= > >= = != and or. */
	static class Binary extends Node {
		private final String operator;
		private final Node left;
		private final Node right;

		Binary(String operator, Node left, Node right) {
			this.operator = operator;
			this.left = left;
			this.right = right;
			// Any operator other than + - * / is a comparison or and/or, so the node is a
			// condition.
			if ("+-*/".indexOf(operator) < 0) {
				type = BOOLEAN;
			}
		}

		double value(ArrayVariableContext context) {
			double a = left.value(context);
			if ("and".equals(operator)) {
				// Short-circuit evaluation: the right side is evaluated only when the left does
				// not already decide the result.
				return holds(a) && holds(right.value(context)) ? 1 : 0;
			}
			if ("or".equals(operator)) {
				return holds(a) || holds(right.value(context)) ? 1 : 0;
			}
			double b = right.value(context);
			// Dispatches on the first character. The length tells "<" from "<=" and ">" from ">=".
			// "=" stands for == because the parser maps it so. The default case handles "!=", to
			// which the parser also maps "<>".
			switch (operator.charAt(0)) {
			case '+':
				return a + b;
			case '-':
				return a - b;
			case '*':
				return a * b;
			case '/':
				// Division follows double arithmetic: dividing by zero yields an infinity or NaN
				// and throws no exception.
				return a / b;
			case '<':
				return (operator.length() == 1 ? a < b : a <= b) ? 1 : 0;
			case '>':
				return (operator.length() == 1 ? a > b : a >= b) ? 1 : 0;
			case '=':
				return a == b ? 1 : 0;
			default:
				return a != b ? 1 : 0;
			}
		}
	}

	/** if/then/else and case/then/.../else: the first condition that holds chooses its value. */
	static class Choice extends Node {
		private final Node[] conditions;
		private final Node[] values;
		private final Node otherwise;

		Choice(Node[] conditions, Node[] values, Node otherwise) {
			this.conditions = conditions;
			this.values = values;
			this.otherwise = otherwise;
			// The parser checks each value branch against the type of the first, so the else
			// branch's type stands for the whole choice.
			type = otherwise.type;
		}

		double value(ArrayVariableContext context) {
			for (int i = 0; i < conditions.length; i++) {
				// Conditions are tested in order, and the ones after a match are not evaluated.
				// For example, "case a<0 then -1 case a<10 then 0 else 1" with a = 5 fails the
				// first test, passes the second, and returns 0.
				if (holds(conditions[i].value(context))) {
					return values[i].value(context);
				}
			}
			return otherwise.value(context);
		}
	}
}

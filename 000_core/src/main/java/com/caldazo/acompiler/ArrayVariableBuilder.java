package com.caldazo.acompiler;

import java.util.ArrayList;
import java.util.HashMap;

import com.caldazo.log.logger.AdapterLogger;

/**
 * Compiles formulas over named variables. Variables are added first, each with the handle that
 * gives its value; a formula may use them by name (dotted names such as <code>a.weight</code> too).
 * <p>
 * Syntax, from the lowest precedence: <code>if c then x else y</code>,
 * <code>case c1 then x1 case c2 then x2 ... else y</code>; <code>or</code> (<code>||</code>);
 * <code>and</code> (<code>&amp;&amp;</code>); <code>not</code> (<code>!</code>); comparisons
 * <code>&lt; &lt;= &gt; &gt;= = == != &lt;&gt;</code>; <code>+ -</code>; <code>* /</code>; unary minus;
 * numbers, variables and parentheses. Variables and arithmetic are numbers, comparisons and
 * boolean operators conditions; a condition is expected where a condition is tested and nowhere
 * else, and the branches of a choice are of one type. Keywords are not case sensitive, variable
 * names are.
 */
public class ArrayVariableBuilder {

	private final ArrayList<DoubleVariableHandle> handles = new ArrayList<DoubleVariableHandle>();
	private final HashMap<String, Integer> names = new HashMap<String, Integer>();

	/**
	 * Adds a variable; a name added again is bound to the new handle.
	 */
	public void addVariable(String name, DoubleVariableHandle handle) {
		// A name added again keeps its index, so formulas compiled before it read the new handle
		// from contexts taken afterwards.
		Integer index = names.get(name);
		if (index == null) {
			names.put(name, Integer.valueOf(handles.size()));
			handles.add(handle);
		} else {
			handles.set(index.intValue(), handle);
		}
	}

	/**
	 * The context of the variables added so far, to evaluate the formulas of this builder on.
	 */
	public ArrayVariableContext getContext() {
		// The context holds a copy of the handles as they are now. A variable added later is not
		// in it, and a formula using one fails on it with an index out of bounds.
		return new ArrayVariableContext(handles.toArray(new DoubleVariableHandle[handles.size()]));
	}

	public Formula compileFormula(String text) throws VisitException {
		Parser parser = new Parser(text);
		Formula.Node root = parser.expression();
		// Text left after one whole expression is an error here. For example, the second
		// comparison in a < b < c ends up here, since comparisons don't chain.
		if (parser.kind != END) {
			throw parser.unexpected();
		}
		return new Formula(root);
	}

	public String getMessage(VisitException ex) {
		// Positions count from 1, and the end of the formula is its length plus one.
		return ex.getMessage() + " at position " + ex.getPosition();
	}

	/**
	 * Logs why the formula can't be compiled and returns that text.
	 */
	public String traceCompilationError(AdapterLogger logger, String formula, VisitException ex) {
		String text = "Formula '" + formula + "' can't be compiled: " + getMessage(ex);
		logger.error(text);
		return text;
	}

	/**
	 * Kinds of the current token. Keywords are NAME tokens, matched by isSymbol.
	 */
	private static final int END = 0;
	private static final int NUMBER = 1;
	private static final int NAME = 2;
	private static final int SYMBOL = 3;

	/**
	 * Recursive descent over the tokens of one formula; the current token is kind/token/start.
	 */
	private class Parser {
		private final String text;
		private int next;
		int kind;
		String token;
		int start;

		Parser(String text) throws VisitException {
			this.text = text;
			advance();
		}

		Formula.Node expression() throws VisitException {
			// at is where the operand just parsed starts, so a type error points at that operand,
			// not at the operator.
			int at = start;
			Formula.Node left = conjunction();
			while (isSymbol("or") || isSymbol("||")) {
				check(left, Formula.BOOLEAN, at);
				advance();
				at = start;
				left = new Formula.Binary("or", left, check(conjunction(), Formula.BOOLEAN, at));
			}
			return left;
		}

		private Formula.Node conjunction() throws VisitException {
			int at = start;
			Formula.Node left = negation();
			while (isSymbol("and") || isSymbol("&&")) {
				check(left, Formula.BOOLEAN, at);
				advance();
				at = start;
				left = new Formula.Binary("and", left, check(negation(), Formula.BOOLEAN, at));
			}
			return left;
		}

		private Formula.Node negation() throws VisitException {
			if (isSymbol("not") || isSymbol("!")) {
				advance();
				int at = start;
				return new Formula.Not(check(negation(), Formula.BOOLEAN, at));
			}
			return comparison();
		}

		private Formula.Node comparison() throws VisitException {
			int at = start;
			Formula.Node left = sum();
			String operator = null;
			// Only one comparison is parsed. A second operator after the right sum is left for the
			// caller.
			if (isSymbol("<") || isSymbol("<=") || isSymbol(">") || isSymbol(">=") || isSymbol("!=")) {
				operator = token;
			} else if (isSymbol("=") || isSymbol("==")) {
				// == and <> become = and !=, the forms Binary evaluates.
				operator = "=";
			} else if (isSymbol("<>")) {
				operator = "!=";
			}
			if (operator == null) {
				return left;
			}
			check(left, Formula.DOUBLE, at);
			advance();
			at = start;
			return new Formula.Binary(operator, left, check(sum(), Formula.DOUBLE, at));
		}

		private Formula.Node sum() throws VisitException {
			int at = start;
			Formula.Node left = product();
			while (isSymbol("+") || isSymbol("-")) {
				String operator = token;
				check(left, Formula.DOUBLE, at);
				advance();
				at = start;
				left = new Formula.Binary(operator, left, check(product(), Formula.DOUBLE, at));
			}
			return left;
		}

		private Formula.Node product() throws VisitException {
			int at = start;
			Formula.Node left = unary();
			while (isSymbol("*") || isSymbol("/")) {
				String operator = token;
				check(left, Formula.DOUBLE, at);
				advance();
				at = start;
				left = new Formula.Binary(operator, left, check(unary(), Formula.DOUBLE, at));
			}
			return left;
		}

		private Formula.Node unary() throws VisitException {
			if (isSymbol("-")) {
				advance();
				int at = start;
				return new Formula.Negate(check(unary(), Formula.DOUBLE, at));
			}
			// Unary plus adds no node.
			if (isSymbol("+")) {
				advance();
				return unary();
			}
			return primary();
		}

		private Formula.Node primary() throws VisitException {
			if (kind == NUMBER) {
				// advance has already checked that the token parses, so this doesn't throw.
				Formula.Node node = new Formula.Constant(Double.parseDouble(token));
				advance();
				return node;
			}
			if (isSymbol("(")) {
				advance();
				Formula.Node node = expression();
				expect(")");
				return node;
			}
			if (isSymbol("if") || isSymbol("case")) {
				// if takes one condition, and case repeats while another case follows. The first
				// value fixes the type of the other values and of else, so all branches are
				// numbers or all are conditions.
				boolean single = isSymbol("if");
				ArrayList<Formula.Node> conditions = new ArrayList<Formula.Node>();
				ArrayList<Formula.Node> values = new ArrayList<Formula.Node>();
				do {
					advance();
					int at = start;
					conditions.add(check(expression(), Formula.BOOLEAN, at));
					expect("then");
					at = start;
					values.add(values.isEmpty() ? expression() : check(expression(), values.get(0).type, at));
				} while (!single && isSymbol("case"));
				expect("else");
				int at = start;
				Formula.Node otherwise = check(expression(), values.get(0).type, at);
				return new Formula.Choice(conditions.toArray(new Formula.Node[conditions.size()]),
						values.toArray(new Formula.Node[values.size()]), otherwise);
			}
			if (kind == NAME) {
				Integer index = names.get(token);
				if (index == null) {
					// The name is resolved now, so variables must be added before the formula is
					// compiled.
					throw new VisitException("unknown variable '" + token + "'", start + 1);
				}
				advance();
				return new Formula.Variable(index.intValue());
			}
			throw unexpected();
		}

		/** The node, if it is of the type; at is where its text starts. */
		private Formula.Node check(Formula.Node node, int type, int at) throws VisitException {
			if (node.type != type) {
				throw new VisitException(type == Formula.BOOLEAN ? "condition expected" : "number expected", at + 1);
			}
			return node;
		}

		private void expect(String symbol) throws VisitException {
			if (!isSymbol(symbol)) {
				throw new VisitException("'" + symbol + "' expected, found " + describe(), start + 1);
			}
			advance();
		}

		VisitException unexpected() {
			return new VisitException("unexpected " + describe(), start + 1);
		}

		private String describe() {
			return kind == END ? "end of formula" : "'" + token + "'";
		}

		/** A keyword (any case) or an operator. */
		private boolean isSymbol(String symbol) {
			// A keyword matches a NAME token of any case, an operator only an exact SYMBOL token.
			// So a variable named like a keyword (If, AND) is read as that keyword wherever the
			// keyword is tested.
			return (kind == SYMBOL && token.equals(symbol))
					|| (kind == NAME && Character.isLetter(symbol.charAt(0)) && token.equalsIgnoreCase(symbol));
		}

		private void advance() throws VisitException {
			while (next < text.length() && Character.isWhitespace(text.charAt(next))) {
				next++;
			}
			start = next;
			if (next == text.length()) {
				kind = END;
				token = null;
				return;
			}
			char c = text.charAt(next);
			// A number starts with a digit, or with a dot followed by a digit (.5). A lone dot is
			// rejected below as an unexpected character.
			if (Character.isDigit(c) || (c == '.' && next + 1 < text.length() && Character.isDigit(text.charAt(next + 1)))) {
				// Digits and dots are taken greedily, so 1.2.3 becomes one token and fails the
				// parse check below.
				while (next < text.length() && (Character.isDigit(text.charAt(next)) || text.charAt(next) == '.')) {
					next++;
				}
				// The exponent is taken only if a digit follows e or its sign. In 2e5 it is taken;
				// in 2e it isn't, and e then starts a name token.
				if (next < text.length() && (text.charAt(next) == 'e' || text.charAt(next) == 'E')) {
					int exponent = next + 1;
					if (exponent < text.length() && (text.charAt(exponent) == '+' || text.charAt(exponent) == '-')) {
						exponent++;
					}
					if (exponent < text.length() && Character.isDigit(text.charAt(exponent))) {
						next = exponent;
						while (next < text.length() && Character.isDigit(text.charAt(next))) {
							next++;
						}
					}
				}
				kind = NUMBER;
				token = text.substring(start, next);
				try {
					Double.parseDouble(token);
				} catch (NumberFormatException ex) {
					throw new VisitException("bad number '" + token + "'", start + 1);
				}
				return;
			}
			if (Character.isLetter(c) || c == '_') {
				next++;
				// A dot joins a name only when a letter, digit or underscore follows it. a.weight
				// is one name, while the dot of a trailing a. is left out.
				while (next < text.length() && (Character.isLetterOrDigit(text.charAt(next)) || text.charAt(next) == '_'
						|| (text.charAt(next) == '.' && next + 1 < text.length()
								&& (Character.isLetterOrDigit(text.charAt(next + 1)) || text.charAt(next + 1) == '_')))) {
					next++;
				}
				kind = NAME;
				token = text.substring(start, next);
				return;
			}
			// Two-character operators are tried first, so <= is not lexed as < then =.
			String two = next + 2 <= text.length() ? text.substring(next, next + 2) : "";
			if (two.equals("<=") || two.equals(">=") || two.equals("==") || two.equals("!=") || two.equals("<>")
					|| two.equals("&&") || two.equals("||")) {
				next += 2;
			} else if ("+-*/()<>=!".indexOf(c) >= 0) {
				next++;
			} else {
				// A single & or | is not an operator; only && and || are.
				throw new VisitException("unexpected character '" + c + "'", start + 1);
			}
			kind = SYMBOL;
			token = text.substring(start, next);
		}
	}
}

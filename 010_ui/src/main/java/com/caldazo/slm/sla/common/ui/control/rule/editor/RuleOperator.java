/*
 * Maps comparison operators from two sources, the transfer Operator enum and integer KQI operator
 * codes, onto a fixed set of shared RuleOperator instances that carry the symbol shown in the rule
 * editor. Both lookups return the same static objects, so an operator read from a rule and one
 * picked from the offered lists are the same reference. Anything unmapped falls back to an empty
 * operator with no Operator, a blank symbol and code -1. The two list methods supply the choices
 * for static and adaptive rules.
 */
package com.caldazo.slm.sla.common.ui.control.rule.editor;

import com.caldazo.slm.sla.common.spi.transfer.Operator;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiOperatorTypes;

import java.util.Vector;

public class RuleOperator
{

	//Symbols for the Comparison types
	private static final RuleOperator EMPTY_OP = new RuleOperator(null, "", -1);
	private static final RuleOperator LESS_THAN = new RuleOperator(Operator.LT, "<", Operator.LT.getOrdinal());
	private static final RuleOperator GREATER_THAN = new RuleOperator(Operator.GT, ">", Operator.GT.getOrdinal());
	private static final RuleOperator EQUALS = new RuleOperator(Operator.EQ, "=", Operator.EQ.getOrdinal());
	private static final RuleOperator GREATER_EQUALS = new RuleOperator(Operator.GE, "\u2265", Operator.GE.getOrdinal());
	private static final RuleOperator LESS_EQUALS = new RuleOperator(Operator.LE, "\u2264", Operator.LE.getOrdinal());
	private static final RuleOperator NOT_EQUAL = new RuleOperator(Operator.NEQ, "\u2260", Operator.NEQ.getOrdinal());

	Operator enumOp;
	String displayStr;
	/**
	 * Operator ordinal, or -1 for the empty operator.
	 */
	int opCode;


	//constructs an operator with the given enumerated Operator and string representation
	public RuleOperator (Operator o, String symbol, int code)
	{
		this.enumOp = o;
		this.displayStr = symbol;
		this.opCode = code;
	}


	public String toString()
	{
		return displayStr;
	}
	
	
	public Operator getOperator() 
	{
		return enumOp;
	}
	
	/**
	 * Provides the Singleton instance of RuleOperator associated with the given enumerated Operator
	 */
	public static RuleOperator valueOf(Operator o)
	{
		// Null and any Operator not listed below both yield the empty operator; for example
		// valueOf(Operator.GE) returns GREATER_EQUALS.
		if (o == null)
		{
			return EMPTY_OP;
		}
		else if (o.equals(Operator.LT))
		{
			return LESS_THAN;
		}
		else if (o.equals(Operator.GT))
		{
			return GREATER_THAN;
		}
		else if (o.equals(Operator.EQ))
		{
			return EQUALS;
		}
		else if (o.equals(Operator.GE))
		{
			return GREATER_EQUALS;
		}
		else if (o.equals(Operator.LE))
		{
			return LESS_EQUALS;
		}
		else if (o.equals(Operator.NEQ))
		{
			return NOT_EQUAL;
		}
		else
		{
			return EMPTY_OP;
		}
	}
	
	
	public static RuleOperator valueOfKqiOperator(int kqiOperator)
	{
		// KQI codes have no not-equal mapping, so that type, like any unlisted one, gives the
		// empty operator.
		KqiOperatorTypes t = KqiOperatorTypes.getOperatorType(kqiOperator);
		if (t.equals(KqiOperatorTypes.EQUALS))
		{
			return EQUALS;
		}
		else if (t.equals(KqiOperatorTypes.GREATER))
		{
			return GREATER_THAN;
		}
		else if (t.equals(KqiOperatorTypes.GREATER_EQUALS))
		{
			return GREATER_EQUALS;
		}
		else if (t.equals(KqiOperatorTypes.LOWER))
		{
			return LESS_THAN;
		}
		else if (t.equals(KqiOperatorTypes.LOWER_EQUALS))
		{
			return LESS_EQUALS;
		}
		else
		{
			return EMPTY_OP;
		}
	}
	
	
	/**
	 * Provides a Vector of RuleOperator that are applicable for static ruling
	 */
	public static Vector getStaticRuleOperators()
	{
		// A fresh Vector is built on each call, so a caller may change it without affecting
		// others; insertion order is the order offered.
		Vector ops = new Vector();
		ops.addElement(LESS_THAN);
		ops.addElement(GREATER_THAN);
		ops.addElement(EQUALS);
		ops.addElement(GREATER_EQUALS);
		ops.addElement(LESS_EQUALS);
		ops.addElement(NOT_EQUAL);
		
		return ops;
	}
	
	
	/**
	 * Provides a Vector of RuleOperator that are applicable for adaptive ruling 
	 */
	public static Vector getAdaptiveRuleOperators()
	{
		// Adaptive rules omit EQUALS and NOT_EQUAL, leaving four operators.
		Vector ops = new Vector();
		ops.addElement(LESS_THAN);
		ops.addElement(GREATER_THAN);
		ops.addElement(GREATER_EQUALS);
		ops.addElement(LESS_EQUALS);
		
		return ops;
	}

}

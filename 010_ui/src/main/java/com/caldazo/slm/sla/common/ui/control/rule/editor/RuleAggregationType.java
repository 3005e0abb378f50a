/*
 * Wraps an aggregation function's name for the rule editor's combo box. The static helpers convert
 * between numeric aggregation function IDs and instances by looking the function up in the
 * HandleCache singleton. Equality and hashing use the name alone, so an instance rebuilt from an
 * ID matches one listed in the editor.
 */
package com.caldazo.slm.sla.common.ui.control.rule.editor;

import com.caldazo.slm.sla.common.spi.util.kqiaggregation.Module;
import com.caldazo.slm.sla.common.ui.util.HandleCache;

public class RuleAggregationType {

	protected String name;

	public RuleAggregationType(String name) {
		this.name = name;
	}


	/* Converts Aggregation Function ID to RuleAggregationType */	
	public static RuleAggregationType valueOf(Integer o) {
		if (o != null) {
			Module m = HandleCache.getInstance().getAggregationFunctionById(o);
			return new RuleAggregationType(m.getName());
		} 
		return null;
	}

	/* Converts RuleAggregationType to Aggregation Function ID */	
	public static Integer parse(RuleAggregationType aggType) {
		
		if (aggType != null) {
			Module m = HandleCache.getInstance().getAggregationFunctionByName(aggType.getName());
			return new Integer(m.getId());
		}
		return null;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}


	public String toString() {
		return name;	
	}

	/**
	 * True only for the exact name "Weighted Mean"; other spellings or case differences give
	 * false.
	 */
	public boolean isWeighted() {

		return ("Weighted Mean".equals(name));
	}

	/**
	 * Depends on name alone, consistent with hashCode, which hashes the name or returns -1 when it
	 * is null.
	 */
	public boolean equals(Object obj) {
		if( obj != null && obj instanceof RuleAggregationType) {
			RuleAggregationType that = (RuleAggregationType)obj;
			if(this.name != null && this.name.equals(that.name)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	public int hashCode() {
		if( this.name != null) {
			return this.name.hashCode();
		} else {
			return -1;
		}

	}	
}

package com.caldazo.slm.sla.common.ui.control.rule.editor;

import com.caldazo.slm.sla.common.spi.util.kqiaggregation.Module;
import com.caldazo.slm.sla.common.ui.util.HandleCache;

/**
 * Window type of an adaptive rule identified by name only; equality and hashing use the name, so
 * two instances with the same name are interchangeable in combo boxes.
 */
public class RuleTemporalWindow {

	protected String name;

	public RuleTemporalWindow(String name) {
		this.name = name;
	}

	/* Converts Window Type ID to RuleTemporalWindow */
	public static RuleTemporalWindow valueOf(Integer o) {
		if (o != null) {
			// The id is resolved through the window types in HandleCache, and only the name of the
			// module is kept.
			Module m = HandleCache.getInstance().getWindowTypeById(o);
			return new RuleTemporalWindow(m.getName());
		}
		return null;
	}

	/* Converts RuleTemporalWindow to Window Type ID */
	public static Integer parse(RuleTemporalWindow window) {
		if (window != null) {
			// This is the reverse of valueOf: the name is looked up again to get the id back.
			Module m = HandleCache.getInstance().getWindowTypeByName(window.getName());
			return new Integer(m.getId());
		}
		return null;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}

	public boolean equals(Object obj) {
		if (obj instanceof RuleTemporalWindow) {
			RuleTemporalWindow that = (RuleTemporalWindow) obj;
			// Only a non-null name matches. Two windows with equal names are equal, so a combo box
			// can select either one.
			return this.name != null && this.name.equals(that.name);
		}
		return false;
	}

	public int hashCode() {
		if (this.name != null) {
			return this.name.hashCode();
		}
		return -1;
	}
}

/*
 * Builds the display text of an SLA clause's rule from its rule context, formatting the threshold
 * value with the unit rules of the clause's KQI model.
 */
package com.caldazo.sm.gui.cache.monitor.util;

import com.caldazo.slm.sla.common.spi.transfer.RuleContext;
import com.caldazo.sm.gui.cache.monitor.SlaClauseElement;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;

public final class RuleContextHelper {

	private RuleContextHelper() {}

	public static String getExpression(SlaClauseElement clause) {
		// Stays null when the clause has no rule context, so callers get null rather than an empty
		// string.
		String result = null;
		RuleContext rcontext = clause.getRuleContext();
		if(rcontext == null) {
			return result;
		}
		StringBuilder buff = new StringBuilder();
		CachedKQIModel model = clause.getKQI().getKQIModel();
		UnitRenderer renderer = UnitRenderer.getInstance();
		// The value is rendered through the clause's KQI model, so a percent-unit threshold of
		// 0.95 shows as 95.
		String value = renderer.getCellValue(model, rcontext.getValue());
		buff.append(" ").append(rcontext.getOperand());
		buff.append(" ").append(rcontext.getOperator().toString());
		buff.append(" ").append(value);
		result = buff.toString();
		return result;
	}
}

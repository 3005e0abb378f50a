/*
 * Checks the HTML that RuleDetailViewWidget builds for a clause with one static rule and one
 * adaptive rule. Each schedule gets its own heading, each rule reads as an if-then sentence with
 * the state the assertions expect, and a closing "otherwise, clear" sentence follows. The HTML is
 * read inside the runnable and checked outside it: once with tags stripped, for the words, and
 * once raw, for the colour.
 */
package com.caldazo.slm.sla.common.ui.control.rule.dv;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.Condition;
import com.caldazo.slm.sla.common.spi.transfer.Operator;
import com.caldazo.slm.sla.common.spi.transfer.Rule;
import com.caldazo.slm.sla.common.spi.transfer.ThresholdValue;
import com.caldazo.slm.sla.common.ui.SlaUiFixture;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;

/**
 * The HTML view of the rules of a clause: a static violation rule at 24x7 times and an
 * adaptive warning rule at business hours.
 */
public class RuleDetailViewWidgetTest {

	@BeforeClass
	public static void start() throws Exception {
		SlaUiFixture.start();
	}

	@Test
	public void rulesReadAsSentencesPerSchedule() throws Exception {
		final Clause clause = new Clause();
		clause.setName("Latency");
		clause.setKqiModelName("UiTestRespTime");
		clause.setKqiModelUnit(KqiUnitTypes.PERCENT);
		// With the clause unit PERCENT, the threshold 0.95 is expected to read as "95 %", and this
		// rule of schedule ALWAYS with 20 is expected to read as a violation.
		clause.addRule(new Rule(1, new Condition(Operator.LT, new ThresholdValue(null, Double.valueOf(0.95))), "ALWAYS", 20));
		Condition adaptive = new Condition(Operator.GT, null);
		adaptive.setAdaptive(true);
		adaptive.setPrimary(true);
		adaptive.setAggregationType(Integer.valueOf(2));
		adaptive.setTemporalWindow(Integer.valueOf(1));
		adaptive.setDeviation(Double.valueOf(5));
		clause.addRule(new Rule(2, adaptive, "BUSINESS", 10));
		// A one-element array carries the text out of the anonymous runnable, because the locals
		// it captures must be final.
		final String[] text = new String[1];
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				RuleDetailViewWidget widget = new RuleDetailViewWidget();
				widget.setClause(clause);
				text[0] = widget.getText().replaceAll("\\s+", " ");
			}
		});
		String t = text[0].replaceAll("<[^>]*>", "").replaceAll("\\s+", " ");
		assertTrue(t, t.contains("at 24x7 times"));
		assertTrue(t, t.contains("if the kqi value is less than 95 % then the clause status is violation"));
		assertTrue(t, t.contains("at Business hours times"));
		assertTrue(t, t.contains("is greater than the MAX and allowing a deviation of 5.0 percent over the Last 24 hours then the clause status is warning"));
		assertTrue(t, t.contains("otherwise, the clause status is clear"));
		// Checked on the raw HTML, since stripping the tags would remove the colour value.
		assertTrue(text[0], text[0].contains("ff0000"));
	}
}

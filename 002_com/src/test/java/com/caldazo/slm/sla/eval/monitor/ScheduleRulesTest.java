/*
 * Parses a schedule into a ScheduleAccess and passes a KQI through it with the mask of a schedule
 * qualifier. A collecting assessor lists the pieces it receives. A second test gives RuleBuilder a
 * clause's rules and checks the rules and mask it returns, then adds a rule with a qualifier it
 * cannot resolve.
 */
package com.caldazo.slm.sla.eval.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.caldazo.slm.sla.common.spi.transfer.Condition;
import com.caldazo.slm.sla.common.spi.transfer.Operator;
import com.caldazo.slm.sla.common.spi.transfer.ThresholdValue;
import com.caldazo.slm.sla.common.spi.util.schedule.builder.ScheduleBuilder;
import com.caldazo.slm.sla.common.spi.util.schedule.builder.ScheduleRules;
import com.caldazo.slm.sla.common.spi.util.schedule.builder.TimeInterval;
import com.caldazo.slm.sla.eval.schedule.ScheduleAccess;
import com.caldazo.slm.sla.eval.schedule.SnapshotAssessor;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaClause;
import com.caldazo.sm.kqims.kqifeed.SendKqi;
import com.caldazo.sm.kqims.om.kqi.KQIValue;

/**
 * The schedule of an SLA cuts a KQI at the edges of its business hours, and the schedule qualifier
 * of a rule picks the pieces it is evaluated on; a rule with an unknown qualifier leaves its clause
 * out.
 */
public class ScheduleRulesTest {

	/**
	 * Returns a fixed Monday at the given hour and minute in the default time zone; clear() zeroes
	 * the seconds and milliseconds.
	 */
	private static long monday(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2026, Calendar.DECEMBER, 14, hour, minute);
		return c.getTimeInMillis();
	}

	/**
	 * Lists each piece whose type is not 0 as minutes@start hour:type. A 30-minute piece starting
	 * at 17:30 with type 2 becomes 30min@17:2.
	 */
	private static List pieces(ScheduleAccess schedule, KQIValue kqi, String qualifier) {
		final List pieces = new ArrayList();
		schedule.processSnapshot(kqi, new SnapshotAssessor() {
			public void processSnapshot(KQIValue value, TimeInterval ti) {
				if (ti.type != 0) {
					pieces.add((ti.end - ti.start) / 60000 + "min@" + new Date(ti.start).getHours() + ":" + ti.type);
				}
			}
		}, ScheduleRules.resolveScheduleQualifier(qualifier));
		return pieces;
	}

	@Test
	public void kqiIsCutAtTheEdgeOfTheBusinessHours() {
		// The second line is not a window, yet the expectations below show that the business hours
		// still apply.
		ScheduleAccess schedule = new ScheduleAccess(new ScheduleBuilder().parseSchedule("Gold", Arrays.asList(new String[] {
				"MON-FRI 08:00-18:00", "not a window" })));
		KQIValue kqi = SendKqi.kqi("CellAvailability", "Cell", "CELL-001", 1, 0.97, new Date(monday(17, 30)), new Date(
				monday(18, 30)));
		// A KQI from 17:30 to 18:30 against 08:00-18:00 splits into 30 minutes of type 2 before
		// 18:00 and 30 of type 3 after it.
		assertEquals(Arrays.asList(new String[] { "30min@17:2" }), pieces(schedule, kqi, "BUSINESS"));
		assertEquals(Arrays.asList(new String[] { "30min@18:3" }), pieces(schedule, kqi, "NONBUSINESS"));
		assertEquals(Arrays.asList(new String[] { "30min@17:2", "30min@18:3" }), pieces(schedule, kqi, "ALWAYS"));

		// With an empty schedule the whole hour is one piece of type 1, and BUSINESS receives
		// nothing.
		ScheduleAccess always = new ScheduleAccess(new ScheduleBuilder().parseSchedule("Gold", new ArrayList()));
		assertEquals(Arrays.asList(new String[] { "60min@17:1" }), pieces(always, kqi, "ALWAYS"));
		assertEquals(new ArrayList(), pieces(always, kqi, "BUSINESS"));
	}

	@Test
	public void ruleWithUnknownQualifierLeavesTheClauseOut() {
		SlaClause clause = new SlaClause();
		clause.addRule(new com.caldazo.slm.sla.common.spi.transfer.Rule(1, new Condition(Operator.LT, new ThresholdValue(
				null, Double.valueOf(0.99))), "BUSINESS", 20));
		RuleBuilder builder = new RuleBuilder();
		Rule[] rules = builder.getRules("Gold", clause);
		assertEquals(1, rules.length);
		// A single BUSINESS rule gives a mask with only the BUSINESS bit set.
		assertEquals(1 << ScheduleRules.BUSINESS, builder.getMask());

		clause.addRule(new com.caldazo.slm.sla.common.spi.transfer.Rule(2, new Condition(Operator.LT, new ThresholdValue(
				null, Double.valueOf(0.95))), "WEEKENDS", 10));
		// WEEKENDS cannot be resolved; with it, getRules returns null for the whole clause instead
		// of dropping only that rule.
		assertNull(builder.getRules("Gold", clause));
	}
}

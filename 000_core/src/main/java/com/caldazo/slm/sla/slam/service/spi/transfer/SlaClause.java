package com.caldazo.slm.sla.slam.service.spi.transfer;

import java.util.List;

import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.Rule;

/**
 * A clause of an SLA version.
 */
public class SlaClause extends Clause {

	private static final long serialVersionUID = 1L;

	public SlaClause() {
	}

	/**
	 * @return the rules in the order they are tried: violation rules first, then warning rules,
	 *         each in the order they were added
	 */
	public Rule[] reorderRules() {
		List rules = getRules();
		Rule[] ordered = new Rule[rules.size()];
		int n = 0;
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < rules.size(); i++) {
				Rule rule = (Rule) rules.get(i);
				boolean violation = rule.getStateChange() >= 20;
				if (violation == (pass == 0)) {
					ordered[n++] = rule;
				}
			}
		}
		return ordered;
	}
}

package com.caldazo.slm.sla.common.ui.control.rule.dv;

/**
 * Marker of the rule detail view formatters.
 */
public interface RuleViewFormatConstants {
}

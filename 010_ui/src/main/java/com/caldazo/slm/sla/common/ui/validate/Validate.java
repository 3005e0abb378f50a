package com.caldazo.slm.sla.common.ui.validate;

import com.caldazo.slm.sla.common.ui.validate.treetable.SlaBaseValidateNode;

import java.util.List;

/**
 * The validation service the caller of {@link Validator#startThread} hands in (for an SLA editing
 * client, a call of its SLA server).
 */
public interface Validate {

    /**
     * @return one SlaValidationResult per SLA that could be validated, named as its node
     */
    List validateSlaBase(SlaBaseValidateNode[] slaNodes);
}

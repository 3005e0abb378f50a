package com.caldazo.slm.sla.common.spi.transfer.filter;

import java.io.Serializable;
import java.util.HashMap;

import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaFilter;

/**
 * Criteria that an SLA must all meet; a null value matches any.
 */
public class FilterItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Keyed by criterion, so adding a criterion again replaces its value.
	 */
	private final HashMap criteria = new HashMap();

	public FilterItem() {
	}

	public void addFilteringCriteria(SlaFilter.SlaFilterCriteria criterion, String value) {
		criteria.put(criterion, value);
	}

	/**
	 * @return true when the SLA meets every criterion
	 */
	public boolean matches(Sla sla) {
		// Only the customer name and the SLA name are checked.
		return matches((String) criteria.get(SlaFilter.SlaFilterCriteria.CUSTOMER_NAME), sla.getCustomer())
				&& matches((String) criteria.get(SlaFilter.SlaFilterCriteria.SLA_NAME), sla.getName());
	}

	private static boolean matches(String wanted, String value) {
		// Exact, case-sensitive equality; a null in the SLA never matches a set criterion.
		return wanted == null || wanted.equals(value);
	}
}

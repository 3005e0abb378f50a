package com.caldazo.slm.sla.slam.service.spi.transfer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.caldazo.slm.sla.common.spi.transfer.filter.FilterItem;

/**
 * A query of SLA versions: their lifecycles, the criteria of which one item must be met (no item:
 * any SLA), and optionally a time range the versions must have existed in.
 */
public class SlaFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * What a criterion of a filter item compares.
	 */
	public enum SlaFilterCriteria {
		CUSTOMER_NAME, SLA_NAME
	}

	private final LifecycleScope scope;

	private final List items;

	private Date selectionStart;

	private Date selectionEnd;

	/**
	 * The list is kept as given, not copied. addFilterItem adds to it, so it must be mutable, and
	 * the caller's list changes with it.
	 */
	public SlaFilter(LifecycleScope scope, List items) {
		this.scope = scope;
		this.items = items;
	}

	public SlaFilter(LifecycleScope scope) {
		this(scope, new ArrayList());
	}

	public void addFilterItem(FilterItem item) {
		items.add(item);
	}

	/**
	 * Selects the versions that existed at some time between start and end.
	 */
	public void setSelectionInterval(Date start, Date end) {
		selectionStart = start;
		selectionEnd = end;
	}

	public LifecycleScope getLifecycleScope() {
		return scope;
	}

	/**
	 * @return true when the version is in the scope, meets an item and existed in the selection
	 *         interval
	 */
	public boolean matches(Sla sla) {
		if (!scope.contains(sla.getLifecycle())) {
			return false;
		}
		// The start only excludes TERMINATED versions whose last change came before it, since they
		// had ended by then. Versions in other lifecycles, or with no modify time, pass this
		// check.
		if (selectionStart != null && sla.getModifyTime() != null && sla.getLifecycle() == Lifecycle.TERMINATED
				&& sla.getModifyTime().longValue() < selectionStart.getTime()) {
			return false;
		}
		// A version created after the end did not exist in the interval. createTime is unboxed
		// here, so it must not be null.
		if (selectionEnd != null && sla.getCreateTime().longValue() > selectionEnd.getTime()) {
			return false;
		}
		// With no items, any version passes. Otherwise one matching item is enough.
		if (items.isEmpty()) {
			return true;
		}
		for (int i = 0; i < items.size(); i++) {
			if (((FilterItem) items.get(i)).matches(sla)) {
				return true;
			}
		}
		return false;
	}
}

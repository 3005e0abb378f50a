package com.caldazo.slm.sla.common.ui.control.resource.chooser.filter;

import ca.odell.glazedlists.migrationkit.AbstractFilterList;
import ca.odell.glazedlists.EventList;

import com.caldazo.slm.sla.common.ui.control.resource.chooser.table.select.SimpleResourceEntity;

/**
 * Shows only the entries of the wrapped list whose kind matches the current filter; every element
 * must be a SimpleResourceEntity or the cast throws.
 */
@SuppressWarnings("unchecked")
public class SimpleResourceFilter extends AbstractFilterList {
	private static final long serialVersionUID = 1L;

    public enum Filter {ALL, RESOURCE, GROUP};

    /** the kind of entities to include, or ALL to include everything */
    private Filter filter = Filter.ALL;

    public SimpleResourceFilter(EventList list)
    {
        super(list);
    }

	public boolean filterMatches(Object o) {
		SimpleResourceEntity e = (SimpleResourceEntity) o;
		switch (filter) {
		case ALL:
			return true;
		case RESOURCE:
			return !e.isGroup();
		case GROUP:
			return e.isGroup();
		default:
			// Can only be reached if Filter gains a constant that this switch does not handle.
			throw new IllegalStateException("" + filter);
		}
	}

    /**
     * Changes the filter and refilters the list when it differs from the current one.
     */
    public void setFilter(Filter f) {
        // Setting the same value again does nothing, which avoids refiltering the whole list for
        // no change.
        if (f != filter) {
            filter = f;
            handleFilterChanged();
        }
    }
}

package com.caldazo.sm.gui.monitor.contract.treetable;

import com.caldazo.sm.gui.monitor.contract.cache.ServiceQualityCell;
import com.caldazo.sm.gui.monitor.panel.find.SearchResultSet;
import com.caldazo.sm.gui.monitor.panel.find.StringCriteria;
import com.caldazo.sm.gui.monitor.table.SeverityCell;

/**
 * A node of the contract tree: an SLA, a customer or a group, with the service quality of its
 * aggregate and individual clauses and its alarm count.
 */
public interface ContractNode {

    ServiceQualityCell getAggregate();

    ServiceQualityCell getIndividual();

    SeverityCell getSeverityCell();

    /**
     * Adds a result to set for each matching node. The panel calls it once per group.
     */
    void search(StringCriteria criteria, SearchResultSet set);

    void validate();
}

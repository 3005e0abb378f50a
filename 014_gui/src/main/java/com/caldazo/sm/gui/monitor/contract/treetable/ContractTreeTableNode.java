/*
 * Wraps one contract row as a leaf of the contract tree and hands its aggregate, individual and
 * alarm cells straight from the row. Its key is the SLA identifier, which the panel uses to skip
 * duplicates under a customer and passes to the detail factory. The icon shows trial status and
 * whether the SLA is monitored. Search matches only the SLA name and puts this node itself in the
 * result.
 */
package com.caldazo.sm.gui.monitor.contract.treetable;

import com.caldazo.sm.gui.cache.monitor.SlaVersion;
import com.caldazo.sm.gui.monitor.contract.cache.ContractTableEntity;
import com.caldazo.sm.gui.monitor.contract.cache.ServiceQualityCell;
import com.caldazo.sm.gui.monitor.contract.panel.ContractBundle;
import com.caldazo.sm.gui.monitor.panel.find.SearchResultSet;
import com.caldazo.sm.gui.monitor.panel.find.StringCriteria;
import com.caldazo.sm.gui.monitor.table.SeverityCell;
import com.caldazo.sm.gui.monitor.treetable.MonitorTreeTableRenderer;
import com.caldazo.sm.gui.monitor.treetable.TableEntityNode;

import javax.swing.Icon;

/**
 * Leaf of the contract tree: one SLA, its row of cells; its key is the SLA id.
 */
public class ContractTreeTableNode extends TableEntityNode implements ContractNode {

    /**
     * Loaded once, when the class is initialized, and shared by every result this class creates.
     */
    private static final String DESCRIPTION = ContractBundle.getUILocalResource().loadString(
            "table.contractnode.description");

    public ContractTreeTableNode(ContractTableEntity entity) {
        super(entity);
        // A leaf, so the tree never offers to expand it.
        setAllowsChildren(false);
    }

    public Object getKey() {
        return getContractEntity().getContract().getSlaIdentifier();
    }

    public ContractTableEntity getContractEntity() {
        // The constructor only takes a ContractTableEntity, which is what lets this cast on the
        // inherited row hold.
        return (ContractTableEntity) entity;
    }

    /**
     * @return the icon of the SLA: trial or not, grey when it is not monitored
     */
    public Icon getIcon() {
        SlaVersion sla = getContractEntity().getContract();
        MonitorTreeTableRenderer icons = MonitorTreeTableRenderer.getInstance();
        boolean monitored = sla.isMonitored();
        // A trial SLA gets contracttrial when monitored and contracttrialgrey when not. Any other
        // SLA gets contract or contractgrey.
        if (sla.isTrial()) {
            return monitored ? icons.contracttrial : icons.contracttrialgrey;
        }
        return monitored ? icons.contract : icons.contractgrey;
    }

    public ServiceQualityCell getAggregate() {
        return getContractEntity().getAggregate();
    }

    public ServiceQualityCell getIndividual() {
        return getContractEntity().getIndividual();
    }

    public SeverityCell getSeverityCell() {
        return getContractEntity().getSeverityCell();
    }

    public void search(StringCriteria criteria, SearchResultSet set) {
        String name = getContractEntity().getContract().getSlaName();
        // Only the SLA name is tested; customer names do not match here.
        if (criteria.matches(name)) {
            ContractSearchResult result = new ContractSearchResult(getIcon(), name, DESCRIPTION);
            result.setTableEntityNode(this);
            set.addSearchResult(result);
        }
    }
}

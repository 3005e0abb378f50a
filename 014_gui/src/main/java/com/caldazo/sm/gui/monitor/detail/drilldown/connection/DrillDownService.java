package com.caldazo.sm.gui.monitor.detail.drilldown.connection;

import com.caldazo.gui.service.GenericService;
import com.caldazo.sm.gui.monitor.detail.drilldown.DrilldownBundle;
import com.caldazo.sm.gui.monitor.detail.drilldown.ServiceException;
import com.valvalia.dd.rca.criteria.CriteriaDescriptor;
import com.valvalia.dd.rca.dom.common.RankedIndicatorDrilldownPath;
import com.valvalia.rca.spi.rank.Rankable;

import java.util.List;

/**
 * Client service of the KQI drill-down session (SA_HST_KQIDRILLDOWN), through the shared
 * DrilldownSessionFacade: active while the session answers.
 */
public class DrillDownService extends GenericService {

    public DrillDownService() {
        serviceName = DrilldownBundle.getString("service.name");
        description = DrilldownBundle.getString("service.description");
    }

    /**
     * Looks up the session; false when it can't be had.
     */
    public boolean activate() {
        // Only tries the lookup; nothing is kept in this object.
        return DrilldownSessionFacade.getInstance() != null;
    }

    public boolean isActive() {
        // A runtime failure while asking counts as inactive instead of reaching the caller.
        try {
            return DrilldownSessionFacade.isActive();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Drops the session, so that the next call looks it up again.
     */
    public void reset() {
        DrilldownSessionFacade.reset();
    }

    /**
     * @return the nodes below the snapshot, each with its own children; null when the query
     *         failed (the session is looked up again at the next call)
     * @throws ServiceException when the session can't be had
     */
    public List getCombinedConstituentNodes(String snapshot, String parentModelName) throws ServiceException {
        return facade().getCombinedConstituentNodes(snapshot, parentModelName);
    }

    public int getCountConfiguration() throws Exception {
        return facade().getCountConfiguration();
    }

    public RankedIndicatorDrilldownPath[] getRankedPaths(Rankable rootKey, CriteriaDescriptor criteria) throws Exception {
        return facade().getRankedPaths(rootKey, criteria);
    }

    public CriteriaDescriptor getCriteriaDescriptor() throws Exception {
        return facade().getCriteriaDescriptor();
    }

    public CriteriaDescriptor getDefaultCriteriaDescriptor() throws Exception {
        return facade().getDefaultCriteriaDescriptor();
    }

    private DrilldownSessionFacade facade() throws ServiceException {
        // Looked up on each call rather than kept, so a reset takes effect at the next call; null
        // becomes ServiceException.
        DrilldownSessionFacade facade = DrilldownSessionFacade.getInstance();
        if (facade == null) {
            throw new ServiceException();
        }
        return facade;
    }
}

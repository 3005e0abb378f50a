/*
 * Summarises the clause elements of an SLA version: compute walks the elements of
 * getClauseElements(0), counted as aggregate, then those of getClauseElements(1), counted as
 * individual, tallying totals, violations (state 1) and warnings (state 4) both overall and per
 * resource set. Per-resource figures live in ResourceStat objects keyed by the column name built
 * from each element's resource names, so elements over the same resources share one entry. The
 * constructor runs compute once; calling it again rebuilds every figure, and the getters only
 * return the stored results.
 */
package com.caldazo.sm.gui.monitor.detail.stat;

import com.caldazo.sm.gui.cache.monitor.ClauseElementList;
import com.caldazo.sm.gui.cache.monitor.SlaClauseElement;
import com.caldazo.sm.gui.cache.monitor.SlaVersion;
import com.caldazo.sm.gui.cache.monitor.SlaVersionFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContractStat {
    private SlaVersion contract = null;
    private int nbKqi = 0;
    private int nbViolation = 0;
    private int nbWarning = 0;
    private int nbAggregate = 0;
    private int nbIndividual = 0;
    /**
     * ResourceStat entries in the order their resource set was first met; replaced on each
     * compute.
     */
    private List resourceStat = null;
    /**
     * Highest clause element version number seen, or 0 when there are no elements.
     */
    private long lastUpdate = 0;

    public ContractStat(SlaVersion contract) {
        this.contract = contract;
        compute();
    }

    public void compute() {
        ClauseElementList ct = contract.getClauseElementList();

        // aggregate clause elements
        Map kqis = ct.getClauseElements(0);
        Iterator values = kqis.values().iterator();
        SlaClauseElement value = null;

        // The map finds an existing ResourceStat by column name, while the list keeps first-seen
        // order for getResourceStat.
        Map access = new HashMap();
        List result = new ArrayList();
        ResourceStat resource = null;
        int total = 0;
        int warning = 0;
        int violation = 0;
        int agg = 0;
        int ind = 0;
        long lastUpdated = 0;

        while (values.hasNext()) {
            agg++;
            value = (SlaClauseElement) values.next();
            int state = value.getState();
            String names[] = value.getResources().getResources();

            String name = SlaVersionFactory.getResourceColumnName(names);
            resource = (ResourceStat) access.get(name);

            // Keeps the maximum, e.g. versions 3, 7, 5 leave 7.
            if (lastUpdated < value.getVersionNumber()) {
                lastUpdated = value.getVersionNumber();
            }

            if (resource == null) {
                resource = new ResourceStat(names);
                access.put(name, resource);
                result.add(resource);
            }

            // 1: violated, 4: warning
            switch (state) {
            // States other than 1 and 4 fall through the switch and count only toward the total.
            case 1:
                resource.incrementViolation();
                violation++;
                break;
            case 4:
                resource.incrementWarning();
                warning++;
                break;
            }

            // Every element counts once whatever its state, so total equals aggregate plus
            // individual, and violation plus warning never exceeds it.
            resource.incrementTotal();
            total++;

        }

        // individual clause elements
        kqis = ct.getClauseElements(1);
        values = kqis.values().iterator();

        while (values.hasNext()) {
            ind++;
            value = (SlaClauseElement) values.next();

            int state = value.getState();
            String names[] = value.getResources().getResources();

            String name = SlaVersionFactory.getResourceColumnName(names);
            resource = (ResourceStat) access.get(name);

            if (lastUpdated < value.getVersionNumber()) {
                lastUpdated = value.getVersionNumber();
            }

            if (resource == null) {

                resource = new ResourceStat(names);
                access.put(name, resource);
                result.add(resource);
            }

            switch (state) {
            case 1:
                resource.incrementViolation();
                violation++;
                break;
            case 4:
                resource.incrementWarning();
                warning++;
                break;
            }

            resource.incrementTotal();
            total++;

        }
        // Fields are written only after both passes finish, so the getters never see half-computed
        // values from this thread.
        this.lastUpdate = lastUpdated;
        this.resourceStat = result;

        this.nbKqi = total;
        this.nbViolation = violation;
        this.nbWarning = warning;
        this.nbAggregate = agg;
        this.nbIndividual = ind;

    }

    public List getResourceStat() {
        return resourceStat;
    }

    public SlaVersion getContract() {

        return contract;
    }

    public int getKQITotal() {

        return nbKqi;
    }

    public int getAggregate() {

        return nbAggregate;
    }

    public int getIndividual() {
        return nbIndividual;
    }

    public int getWarning() {
        return nbWarning;
    }

    public int getViolation() {
        return nbViolation;
    }

    public long getLastUpdated() {
        return this.lastUpdate;
    }

}

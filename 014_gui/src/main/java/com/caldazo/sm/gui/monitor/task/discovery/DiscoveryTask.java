/*
 * Fetches SLAs from the SLA service for a set of business keys (customer name plus SLA name) and
 * publishes them to the monitor. Keys are sent in batches sized by SlaConfig, first against the
 * non-terminated lifecycle states. Keys still missing after that pass are queried again for the
 * TERMINATED state only. Each query's callback keeps one SLA per id, converts it to a SlaVersion
 * and records its key as retrieved. It then dispatches one SlaDiscoverEvent per non-empty scope
 * group, carrying the resync flag. The second pass only sees keys recorded by callbacks that have
 * run by the time the first pass returns.
 */
package com.caldazo.sm.gui.monitor.task.discovery;

import com.caldazo.gui.command.GenericCommand;
import com.caldazo.gui.dialog.async.AbstractAsyncTask;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.service.OMException;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.sla.common.spi.transfer.filter.FilterItem;
import com.caldazo.slm.sla.slam.SlaManagementException;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.slm.sla.slam.service.spi.transfer.LifecycleScope;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaFilter;
import com.caldazo.slm.sla.slam.ui.service.SlaService;
import com.caldazo.sm.gui.cache.monitor.BusinessKey;
import com.caldazo.sm.gui.cache.monitor.SlaVersion;
import com.caldazo.sm.gui.cache.monitor.SlaVersionFactory;
import com.caldazo.sm.gui.cache.monitor.event.SlaDiscoverEvent;
import com.caldazo.sm.gui.cache.monitor.util.SlaUtil;
import com.caldazo.sm.gui.monitor.task.MonitorTask;
import com.caldazo.sm.gui.monitor.task.TaskBundle;
import com.caldazo.sm.gui.monitor.util.SlaConfig;
import com.caldazo.sm.gui.monitor.util.Trace;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DiscoveryTask is responsible of retrieving the SLA information from the
 * server. This task will create a command objects and forward it the command to
 * the SLAService. The command callback will iterate through the SLA list it
 * recieve. For each SLA it will convert it into a SlaVersion, which is the
 * entity used by the monitor. If the conversion succeed it will group the
 * SlaVersion into 3 categories, one for internal one for external and one for
 * third party. Then it will dispatch a SlaDiscoverEvent per grouped
 * category.
 * 
 */
public final class DiscoveryTask implements MonitorTask {

    /**
     * Keys to discover. Each element is cast to BusinessKey, and null elements are skipped.
     */
    private Object[] businesskeys = null;

    /**
     * Passed unchanged into every SlaDiscoverEvent this task dispatches; the constructor always
     * overwrites the default.
     */
    private boolean resync = true;

    /**
     * Keys of SLAs converted by callbacks. performTask matches against it with indexOf, so a match
     * depends on BusinessKey.equals. It is never cleared, so keys accumulate across runs of the
     * same task object.
     */
    private List<BusinessKey> retreived = new ArrayList<BusinessKey>();

    /**
     * items may be null, in which case performTask returns without querying.
     */
    public DiscoveryTask(Object[] items, boolean resync) {
        super();
        if (Trace.isDebug1On() && items != null) {
            Trace.debug1("DISCOVERY: create task for " + items.length
                    + "slas. Resync =" + resync);
        }
        this.businesskeys = items;
        this.resync = resync;
    }

    /**
     * With terminated true, the scope holds only TERMINATED. Otherwise it holds the six
     * non-terminated states, both applied after makeFilterMostInteresting.
     */
    private LifecycleScope getLifeCycleScope(boolean terminated) {
        LifecycleScope lifeScope = new LifecycleScope();
        lifeScope.makeFilterMostInteresting();
        if (terminated) {
            lifeScope.add(Lifecycle.TERMINATED);
        } else {
            lifeScope.add(Lifecycle.MONITORED);
            lifeScope.add(Lifecycle.TMONITORED);
            lifeScope.add(Lifecycle.UNDER_DEFINITION);
            lifeScope.add(Lifecycle.PENDING);
            lifeScope.add(Lifecycle.TPENDING);
            lifeScope.add(Lifecycle.TERMINATING);
        }
        return lifeScope;
    }

    /**
     * Discover slas based on the business keys. For the unfound slas it will do
     * a second pass request only interested in terminated slas
     * 
     * @see com.caldazo.sm.gui.monitor.task.MonitorTask#performTask(com.caldazo.gui.dialog.async.AbstractAsyncTask)
     */
    public final void performTask(AbstractAsyncTask task) {
        if (Trace.isDebug1On() && businesskeys != null) {
            Trace.debug1("DISCOVERY: discovering:");
            for (int i = 0; i < businesskeys.length; i++) {
                Trace.debug1("DISCOVERY: SLA:" + businesskeys[i]);
            }
        }
        // do not execute if there are not keys
        if (businesskeys == null || businesskeys.length == 0) {
            // With no keys, no service call is made and no event is dispatched.
            return;
        }
        // First pass: non-terminated lifecycles only.
        retreiveSlas(businesskeys, false, task);

        // check if some are not retreived and find out if there are terminated
        // only

        Object[] terminatedKeys = new Object[businesskeys.length];
        // Missing keys are packed at the front of terminatedKeys, and index counts them; trailing
        // slots stay null and retreiveSlas skips them. Example: keys A, B, C with only B retrieved
        // gives A, C, null and index 2.
        int index = 0;
        for (int i = 0; i < businesskeys.length; i++) {
            BusinessKey k = (BusinessKey) businesskeys[i];
            // Null keys are never counted as missing, so they are not sent again.
            if (k != null && retreived.indexOf(k) == -1) {
                Trace
                        .debug1("DISCOVERY:Failed to find non terminated version for:"
                                + k.getSlaName());
                terminatedKeys[index] = k;
                index++;
            }
        }
        // The second pass runs only when at least one key was not found.
        if (index != 0) {
            if (Trace.isDebug1On()) {
                Trace.debug1("DISCOVERY: retrieving terminated sla:" + index);
            }
            retreiveSlas(terminatedKeys, true, task);
        }
    }

    /**
     * Splits keys into one filter per batch of at most the configured query size and sends each
     * filter as its own request. Example: 25 keys with size 10 give three requests of 10, 10 and 5
     * items. Only the inner loop advances index, so the loop relies on a positive size. A batch
     * whose keys are all null still issues a request with no filter items.
     */
    private void retreiveSlas(Object[] keys, boolean terminated,
            AbstractAsyncTask task) {
        // do not execute if there are not keys
        if (keys == null || keys.length == 0) {
            return;
        }
        int index = 0;
        FilterItem fItem = null;
        SlaFilter filter = null;
        int size = SlaConfig.getDiscoveryQuerySize();
        int count = 0;
        while (index < keys.length) {
            // A fresh filter per batch keeps one batch's items out of the next request.
            filter = new SlaFilter(getLifeCycleScope(terminated));
            count = 0;
            for (int j = 0; j < size && index < keys.length; index++, j++) {
                BusinessKey item = (BusinessKey) keys[index];
                if (item != null) {
                    fItem = new FilterItem();
                    // Each key becomes one FilterItem that carries both the customer and the SLA
                    // name criteria.
                    fItem.addFilteringCriteria(
                            SlaFilter.SlaFilterCriteria.CUSTOMER_NAME, item
                                    .getCustomer());
                    fItem.addFilteringCriteria(
                            SlaFilter.SlaFilterCriteria.SLA_NAME, item
                                    .getSlaName());
                    if (Trace.isDebug4On()) {
                        Trace.debug4("DISCOVERY: retreive slas: add item:"
                                + item);
                    }

                    filter.addFilterItem(fItem);
                    count++;
                }

            }
            if (Trace.isDebug1On()) {
                Trace.debug1("DISCOVERY: retreiving slas:" + count
                        + " terminated:" + terminated);
            }
            // The boolean result is ignored; the results arrive through DiscoveryCommand.callback.
            getSlas(task, filter);
        }
    }

    /**
     * Dispatch a getSlas request to the SlaService
     * 
     * @param task
     *            the asynchronous task which trigger the operation
     * @param filter
     *            the filter which will be used to query
     */
    private boolean getSlas(AbstractAsyncTask task, SlaFilter filter) {
        // The service is looked up again on every request.
        ServiceManager mg = ServiceManager.getServiceManager();
        SlaService srv = (SlaService) mg.lookupService(SlaService.class);
        boolean result = false;
        try {
            // A SlaManagementException is logged and false is returned, so that batch produces no
            // event.
            result = srv.getMonitorSlas(filter, new DiscoveryCommand(task));
        } catch (SlaManagementException e) {
            Trace.error(e);
        }
        return result;
    }

    /**
     * DiscoveryCommand the command which will be executed once the Sla service
     * as processed the request.
     * 
     */
    private class DiscoveryCommand extends GenericCommand {

        /**
         * Receives the per-SLA progress text while results are converted.
         */
        private AbstractAsyncTask task = null;

        /**
         * Constructor
         * 
         * @param task
         *            the task which is associated to the command
         */
        protected DiscoveryCommand(AbstractAsyncTask task) {
            super();
            this.task = task;
        }

        /**
         * callback invkoked upon processing completion
         * 
         * @see com.caldazo.gui.command.GenericCommand#callback(java.lang.Object)
         */
        public void callback(Object object) {
            if (Trace.isDebug1On()) {
                Trace.debug1("DISCOVERY: discovery command callback invoked.");
            }
            // convert retreived sla to the apropriate format
            if (object != null) {
                // A null result means nothing is converted and no event is dispatched.
                EntityValueIterator it = (EntityValueIterator) object;
                EntityValue[] array = null;
                int size = SlaConfig.getDiscoveryQuerySize();
                try {
                    Map<Long, Sla> slas = new HashMap<Long, Sla>();
                    // Results are read in pages of the discovery query size until a null or empty
                    // page comes back.
                    array = it.getNext(size);
                    // get the most interesting one and remove all non intesting
                    while (array != null && array.length != 0) {
                        for (int i = 0; i < array.length; i++) {
                            Sla sla = (Sla) array[i];
                            if (sla != null) {
                                // Keyed by SLA id, so several versions of one SLA collapse to one
                                // entry. A later version replaces the stored one only when
                                // SlaUtil.isMoreInterestingThan(new, previous) is true; otherwise
                                // the earlier one stays. Example: two versions of id 7 leave the
                                // second only if it is more interesting.
                                Sla previous = slas.get(new Long(sla.getId()));
                                if (Trace.isDebug4On()) {
                                    StringBuilder b = new StringBuilder();
                                    b.append("name:");
                                    b.append(sla.getName());
                                    b.append(" version:");
                                    b.append(sla.getVersionId());
                                    b.append(" cycle:");
                                    b.append(sla.getLifecycle());
                                    Trace.debug4("DISCOVERY: query returns:"
                                            + b.toString());
                                }
                                // keep the most interesting version of the sla
                                if (previous != null) {
                                    if (SlaUtil.isMoreInterestingThan(sla,
                                            previous)) {
                                        if (Trace.isDebug4On()) {
                                            Trace
                                                    .debug4("DISCOVERY: override "
                                                            + previous
                                                                    .getLifecycle()
                                                            + " with "
                                                            + sla
                                                                    .getLifecycle());
                                        }
                                        slas.put(new Long(sla.getId()), sla);
                                    }
                                } else {
                                    slas.put(new Long(sla.getId()), sla);
                                }
                            }
                            // Each slot of the page is released once it has been handled.
                            array[i] = null;
                        }
                        array = it.getNext(size);
                    }

                    ArrayList<SlaVersion> tmpInternal = new ArrayList<SlaVersion>();
                    ArrayList<SlaVersion> tmpExternal = new ArrayList<SlaVersion>();
                    ArrayList<SlaVersion> tmpThird = new ArrayList<SlaVersion>();
                    String pattern = TaskBundle
                            .getString("service.discovery.message");
                    // HashMap iteration order is unspecified, so progress messages and the order
                    // inside each group follow the map's order.
                    for (Sla sla : slas.values()) {
                        Object[] param = new Object[] { sla.getName() };
                        // The SLA name fills the {0} placeholder of the message pattern.
                        task.setText(MessageFormat.format(pattern, param));
                        task.notifyTaskProgress();
                        SlaVersion tmp = SlaVersionFactory.get()
                                .buildSlaVersion(sla);
                        // An SLA whose conversion returns null is neither grouped nor recorded. In
                        // the first pass, its key is therefore queried again for TERMINATED.
                        if (tmp != null) {
                            int scope = tmp.getScope();
                            // 0: internal, 1: external, other: third party
                            switch (scope) {
                            case 0:
                                tmpInternal.add(tmp);
                                break;
                            case 1:
                                tmpExternal.add(tmp);
                                break;
                            default:
                                tmpThird.add(tmp);
                            }
                            // The retrieved key is rebuilt from the converted version's name and
                            // customer name, so it matches an input key only through
                            // BusinessKey.equals.
                            String name = tmp.getSlaName();
                            String customer = tmp.getCustomer().getName();
                            BusinessKey key = new BusinessKey();
                            key.setSlaName(name);
                            key.setCustomer(customer);
                            retreived.add(key);
                        }
                    }
                    // Groups are dispatched as scopes 0, 1 and 2. The third-party group is always
                    // sent with 2, although its versions may carry any scope other than 0 or 1.
                    processSlas(tmpInternal, 0);
                    processSlas(tmpExternal, 1);
                    processSlas(tmpThird, 2);
                } catch (OMException om) {
                    Trace.error(om);
                } catch (RemoteException remote) {
                    Trace.error(remote);
                }
            }
        }

        /**
         * Copies the list into an array for the event; an empty list dispatches nothing.
         */
        private void processSlas(List<SlaVersion> slas, int scope) {
            if (slas.size() > 0) {
                SlaVersion[] contracts = new SlaVersion[slas.size()];
                for (int i = 0; i < slas.size(); i++) {
                    SlaVersion slaVer = slas.get(i);
                    contracts[i] = slaVer;
                }
                SlaDiscoverEvent event = new SlaDiscoverEvent(contracts, scope,
                        resync);
                event.dispatch();
            }
        }
    }
}

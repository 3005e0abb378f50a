/*
 * Collects SLA business keys to ask about again and, on a daemon timer, sends them to the SLA
 * service in one filtered query, dispatching each returned SLA as an SlaUpdateEvent. registerSla
 * adds keys to a pending set. Each timer run takes a snapshot of that set and empties it under the
 * lock, then queries outside the lock. Nothing is refreshed until startup runs; stop cancels the
 * timer and drops pending keys, and a later startup schedules a new timer.
 */
package com.caldazo.sm.gui.monitor.service;

import com.caldazo.gui.command.GenericCommand;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.sla.common.spi.transfer.filter.FilterItem;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.slm.sla.slam.service.spi.transfer.LifecycleScope;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaFilter;
import com.caldazo.slm.sla.slam.ui.service.SlaService;
import com.caldazo.sm.gui.cache.monitor.BusinessKey;
import com.caldazo.sm.gui.cache.monitor.event.SlaUpdateEvent;
import com.caldazo.sm.gui.monitor.util.SlaConfig;
import com.caldazo.sm.gui.monitor.util.Trace;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Asks the SLA server again, every slamonitor.refresh.period milliseconds (60000), for the SLAs
 * whose cached version left the monitored lifecycles: their most interesting version now goes to
 * the SLA manager as an update.
 */
public final class MonitorRefreshManager {

    /**
     * Created when the class loads; get returns this same instance every time.
     */
    private static MonitorRefreshManager instance = new MonitorRefreshManager();

    /**
     * Insertion-ordered set guarded by this object's lock; a key equal to one already pending is
     * not added twice.
     */
    private final Set<BusinessKey> pending = new LinkedHashSet<BusinessKey>();

    private Timer timer = null;

    private MonitorRefreshManager() {
    }

    public static MonitorRefreshManager get() {
        return instance;
    }

    public synchronized void startup() {
        // A second startup while the timer runs does nothing, so this manager keeps at most one
        // timer.
        if (timer == null) {
            // The same value is both the first delay and the interval, so the first refresh comes
            // one full period after startup.
            long period = SlaConfig.getInt("slamonitor.refresh.period", 60000);
            // A daemon timer thread does not keep the JVM alive.
            timer = new Timer("Monitor refresh", true);
            timer.schedule(new TimerTask() {
                public void run() {
                    refresh();
                }
            }, period, period);
        }
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        pending.clear();
    }

    /**
     * Asks for the SLA again at the next period.
     */
    public synchronized void registerSla(String name, String customer, Lifecycle lifecycle) {
        // The lifecycle is only logged; the key keeps just the SLA name and customer.
        if (Trace.isDebug1On()) {
            Trace.debug1("refresh later: " + customer + "/" + name + " now " + lifecycle);
        }
        BusinessKey key = new BusinessKey();
        key.setSlaName(name);
        key.setCustomer(customer);
        pending.add(key);
    }

    void refresh() {
        List<BusinessKey> keys;
        synchronized (this) {
            // With nothing pending, this period makes no server call.
            if (pending.isEmpty()) {
                return;
            }
            // Copying and clearing under the lock means keys registered during the server call
            // wait for the next period and are not sent twice.
            keys = new ArrayList<BusinessKey>(pending);
            pending.clear();
        }
        LifecycleScope scope = new LifecycleScope();
        // Asks for the most interesting version among the seven lifecycles added below.
        scope.makeFilterMostInteresting();
        scope.add(Lifecycle.MONITORED);
        scope.add(Lifecycle.TMONITORED);
        scope.add(Lifecycle.TERMINATING);
        scope.add(Lifecycle.PENDING);
        scope.add(Lifecycle.TPENDING);
        scope.add(Lifecycle.UNDER_DEFINITION);
        scope.add(Lifecycle.TERMINATED);
        SlaFilter filter = new SlaFilter(scope);
        for (BusinessKey key : keys) {
            FilterItem item = new FilterItem();
            item.addFilteringCriteria(SlaFilter.SlaFilterCriteria.CUSTOMER_NAME, key.getCustomer());
            item.addFilteringCriteria(SlaFilter.SlaFilterCriteria.SLA_NAME, key.getSlaName());
            filter.addFilterItem(item);
        }
        try {
            SlaService srv = (SlaService) ServiceManager.getServiceManager().lookupService(SlaService.class);
            srv.getMonitorSlas(filter, new GenericCommand() {
                public void callback(Object object) {
                    EntityValueIterator it = (EntityValueIterator) object;
                    try {
                        // Reads pages of up to 100 SLAs until an empty page ends the loop; e.g.
                        // 230 SLAs arrive as 100, 100, 30, then 0.
                        for (EntityValue[] slas = it.getNext(100); slas.length > 0; slas = it.getNext(100)) {
                            for (int i = 0; i < slas.length; i++) {
                                new SlaUpdateEvent((Sla) slas[i]).dispatch();
                            }
                        }
                    } catch (Exception e) {
                        // An error while paging stops the loop and is only logged; SLAs from
                        // earlier pages have already been dispatched.
                        Trace.error(e);
                    }
                }
            });
        } catch (Exception e) {
            // A failed lookup or call is only logged. The keys were already taken out of pending,
            // so they are not asked for again unless registered anew.
            Trace.error(e);
        }
    }
}

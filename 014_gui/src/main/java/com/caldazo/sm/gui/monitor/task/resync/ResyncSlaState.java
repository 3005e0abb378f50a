/*
 * Resynchronises the client's cached SLA states with the server for every business key the
 * SlaManager currently monitors. performTask builds one SlaFilter limited to the MONITORED and
 * TMONITORED lifecycles, with one customer-and-SLA-name item per key. It passes the filter to
 * SlaService.getMonitorSlaStates together with a ResyncCommand. The command receives an
 * EntityValueIterator, reads it in pages and turns each page into an SlaSyncEvent, notifying the
 * async task's progress after each dispatch.
 */
package com.caldazo.sm.gui.monitor.task.resync;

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
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaFilter;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaStateValue;
import com.caldazo.slm.sla.slam.ui.service.SlaService;
import com.caldazo.sm.gui.cache.monitor.BusinessKey;
import com.caldazo.sm.gui.cache.monitor.SlaManager;
import com.caldazo.sm.gui.cache.monitor.event.SlaSyncEvent;
import com.caldazo.sm.gui.monitor.task.MonitorTask;
import com.caldazo.sm.gui.monitor.task.TaskBundle;
import com.caldazo.sm.gui.monitor.util.SlaConfig;
import com.caldazo.sm.gui.monitor.util.Trace;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Class that synchronize monitored business keys.<br>
 *
 */
public class ResyncSlaState  implements MonitorTask
{
 /**
  * Synchronize monitored SLA objects, i.e<br>
  * gets the SLA states filtered by the list of [customer and SLA Name]
  *
  */
 public void performTask(AbstractAsyncTask task)
 {
  List<BusinessKey> slas=SlaManager.getInstance().getMonitoredBusinessKeys();
  // With no monitored keys the method returns before setting the progress text or contacting the
  // service.
  if(slas.size()==0)
   return;
  task.setText(TaskBundle.getString("service.resync.all.slas"));
  task.notifyTaskProgress();
  // lifecycle to monitor 
  LifecycleScope  lifeScope = new LifecycleScope();
  lifeScope.add(Lifecycle.MONITORED);
  lifeScope.add(Lifecycle.TMONITORED);

  SlaFilter filter=new SlaFilter(lifeScope);
  // Each key adds its own FilterItem pairing its customer and SLA name, so duplicate keys add
  // duplicate items.
  for (int i=0;i< slas.size();i++)
  {
   BusinessKey key= slas.get(i);
   FilterItem fItem=new FilterItem();

   fItem.addFilteringCriteria(SlaFilter.SlaFilterCriteria.CUSTOMER_NAME,key.getCustomer());
   fItem.addFilteringCriteria(SlaFilter.SlaFilterCriteria.SLA_NAME,key.getSlaName());
   filter.addFilterItem(fItem);
  }
  ServiceManager mg=ServiceManager.getServiceManager();
  SlaService srv=(SlaService)mg.lookupService(SlaService.class);

  // A SlaManagementException is only traced, so performTask still returns normally to the async
  // task.
  try
  {
    srv.getMonitorSlaStates(filter, new ResyncCommand(task));
  }
  catch (SlaManagementException e) {Trace.error(e);}
 }

 private class ResyncCommand extends GenericCommand
 {

  private AbstractAsyncTask task=null;

  protected ResyncCommand(AbstractAsyncTask task)
  {
   this.task=task;
  }

  /**
   *  @see com.caldazo.gui.command.GenericCommand#callback(java.lang.Object).
   */
  public void callback(Object object)
  {
      // A null result means there is nothing to sync, and the task gets no further progress
      // notifications from this callback.
      if (object==null)
          return;
      
    int size=SlaConfig.getDiscoveryQuerySize();
    EntityValueIterator it= (EntityValueIterator)object;
    EntityValue[] array=null;
    // An OMException or RemoteException from getNext is traced and ends the paging; events for
    // pages read before it have already been dispatched.
    try
    {
        // Pages of at most the configured discovery query size are read until getNext returns null
        // or an empty array; with size 100 and 250 states delivered as 100, 100 and 50, three
        // SlaSyncEvents are dispatched and progress is notified three times.
        for (array = it.getNext(size);array!=null && array.length!=0; array = it.getNext(size))
        {
          SlaStateValue[] values = new SlaStateValue[array.length];
          // populate the state values
          for (int i = 0; i < array.length; i++){
            // Every entry must be an SlaStateValue, otherwise the cast throws ClassCastException
            // and the remaining pages are not read.
            SlaStateValue sla = (SlaStateValue)array[i];
            values[i]=sla;
          }
           SlaSyncEvent evt = new SlaSyncEvent();
          evt.setSlaChanges(values);

          evt.dispatch();
          task.notifyTaskProgress();
        }
    }
     catch (OMException om){Trace.error(om);}
     catch (RemoteException remote){Trace.error(remote);}
  }

 }

}

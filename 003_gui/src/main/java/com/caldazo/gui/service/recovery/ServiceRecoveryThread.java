package com.caldazo.gui.service.recovery;

import com.caldazo.gui.control.table.CTBasicTableModel;
import com.caldazo.gui.service.ServiceLocalResource;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.gui.service.recovery.table.RecoveryTableEntity;
import com.caldazo.gui.service.spi.Service;
import com.caldazo.gui.util.CTSwingWorker;
import com.caldazo.gui.util.CTUILocalResource;

import javax.swing.SwingUtilities;

/**
 * Worker polling a lost system service until it is active again, then
 * notifying this fact back to the GUI thread by removing its tab.
 */
public class ServiceRecoveryThread extends CTSwingWorker {

  /**
   * tab
   */
  protected ServiceRecoveryTab tab = null;

  protected Service service = null;

  /**
   * Volatile because release() is called from another thread while construct loops on this flag.
   */
  protected volatile boolean running = true;

  protected String serviceName = null;

  public ServiceRecoveryThread(ServiceRecoveryTab tab, Service service) {
    if (tab == null) {
      throw new IllegalArgumentException();
    }
    this.tab = tab;
    if (service == null) {
      throw new IllegalArgumentException();
    }
    this.service = service;
  }

  /***
   * release the thread
   * 
   */
  public void release() {
    this.running = false;
  }

  /**
   * Compute the value to be returned by the <code>get</code> method. Polls
   * the service until it is active again or the worker is released.
   */
  public Object construct() {
    
    // Runs on the worker thread; table rows are changed here and the repaint is pushed to the
    // event thread.
    ServiceManager factory = ServiceManager.getServiceManager();
    
    // get the table model associated to the tab
    final CTBasicTableModel  model = this.tab.getModel();
    
    // get the ui resources
    CTUILocalResource bundle = ServiceLocalResource.getUILocalResource();
    String connecting = bundle.loadString("gui.service.connecting"); 
    String connected = bundle.loadString("gui.service.connected");
    String lost = bundle.loadString("gui.service.lost");
    
    // get the service name
    this.serviceName = this.service.getServiceName();
    // update the table model
    RecoveryTableEntity  entity = new  RecoveryTableEntity(this.serviceName, lost);
    // Row 0 is the "lost" row; the polling loop adds row 1 ("connecting") once and then only
    // refreshes its time.
    model.addTableEntity(entity);
    // update the table model for the lost state refresh
    if(SwingUtilities.isEventDispatchThread()){
    	model.fireTableDataChanged();
    }
    else{
	    SwingUtilities.invokeLater(new Runnable() {
	        public void run() {
	          model.fireTableDataChanged();
	        }
	      });
    }
    // get the service
    Service connection =  factory.lookupService(this.service.getClass());
    
    // failure in connection
    while (!connection.isActive() && this.running){
      
    	// Exactly two rows means the "connecting" row already exists, so its time is updated
    	// instead of adding another row.
    	if (model.getRowCount() == 2){
        entity = (RecoveryTableEntity)model.getTableEntityAt(1);
        entity.updateTime();
      }
      else{
        entity = new RecoveryTableEntity(this.serviceName, connecting);
        model.addTableEntity(entity);
      }
      
      // Suspend 1.5 s to avoid infinite CPU loop
      try{
        // A 1.5 s pause between lookups; an interrupt ends the sleep early and the loop just
        // checks its condition again.
        Thread.sleep(1500); 
      }catch (InterruptedException exception){
        // ignored, the loop condition is checked again
      }
      
      if(SwingUtilities.isEventDispatchThread()){
      	model.fireTableDataChanged();
      }
      else{
  	    SwingUtilities.invokeLater(new Runnable() {
  	        public void run() {
  	          model.fireTableDataChanged();
  	        }
  	      });
      }
      
      // try to reconnect
      connection = factory.lookupService(this.service.getClass());
    }
    // look the service up once more from the factory
    factory.lookupService(this.service.getClass());
    
    // Sets the status to "connected" even when the loop ended through release(); if the loop never
    // ran, this updates the "lost" row itself.
    entity.setServiceStatus(connected);

    // The last connection looked up, which may still be inactive after a release.
    return connection;
  }

  /**
   * Called on the event dispatching thread (not on the worker thread) after the <code>construct</code>
   * method has returned.
   */
  public void finished() {
    
    // Runs on the event dispatch thread once construct returns, whether the service recovered or
    // the worker was released.
    ServiceRecoveryPanel panel = this.tab.getServiceRecoveryPanel();
    if (panel == null){
      return;
    }
    ServiceRecoveryDialog dialog = panel.getDialog();
    
    // remove the tab of the recovered service
    panel.removeTabAt(panel.indexOfTab(this.serviceName));
    
    // Shows the dialog again while other services are still lost.
    if ((dialog != null) && (!dialog.isVisible())){
      // test for other tab
      if (0 != panel.getTabCount()){
        // popup the dialog again while other services are still lost
        dialog.setVisible(true);
      }
    }
    
    // close the dialog if the tab component is empty
    if ((panel.getTabCount() == 0)){
      // dialog is not checked for null here, unlike above.
      dialog.setVisible(false);
    }
  }

}

package com.caldazo.gui.service.recovery;

import com.caldazo.gui.form.CTTabbedPane;
import com.caldazo.gui.service.spi.Service;

import java.lang.reflect.Method;

/**
 * Tab pane keyed by service name: addServiceTab adds at most one tab per name, and removing the
 * last tab hides the owning dialog.
 */
public class ServiceRecoveryPanel extends CTTabbedPane{
  
  /** serialVersionUID field */
  private static final long serialVersionUID = 1932414558135310365L;
  
  protected ServiceRecoveryDialog            dialog      = null;
  
  public ServiceRecoveryPanel(ServiceRecoveryDialog dialog){
    super();
    // A dialog is required because removeTabAt hides it when the last tab goes.
    if (dialog == null) 
      throw new IllegalArgumentException();
    
    this.dialog = dialog;
  }
  
  /**
   * @return Returns the dialog.
   */
  public ServiceRecoveryDialog getDialog() {
    return dialog;
  }
  
  /**
   * Add a new System service in this tabbedpane; if a tab with the same
   * service name already exists, nothing is added.
   * 
   * @param service the system service used by the recovery dialog
   */
  public synchronized void addServiceTab(Service service){
    if (service == null){
      throw new IllegalArgumentException();
    }
    String serviceName = service.getServiceName();
    String title = null;
    
    boolean found = false;
    // Linear scan by title; the service name doubles as tab title, and indexOfTab later relies on
    // that.
    for (int i = 0; i < this.getTabCount(); i++){
      title = this.getTitleAt(i);
      if (title.equals(serviceName)){
        found = true;
        break;
      }
    }
    if (!found){
      //
      // create a new tab
      ServiceRecoveryTab tab = new ServiceRecoveryTab(this);
      // Initialising the tab also starts its recovery worker, so only one worker runs per service
      // name.
      tab.initialise(service, serviceName);
      
      super.addTab(serviceName, tab);
    }
      
  }
    
  /**
   * Removes the tab at index and hides the dialog once no tab is left.
   * @param index the index of the tab to be removed
   */
  public synchronized void removeTabAt(int index) {

    // Hiding happens after removal so the count reflects the tab just removed.
    super.removeTabAt(index);
    // hide the dialog when the last tab is gone
    int size = super.getTabCount();
    
    if (size == 0){
      this.dialog.setVisible(false);
    }
  }
  
  /**
   * Releases the resources allocated by each tab by calling
   * the release() method of each tab component.  
   */
  public synchronized void release(){
    int size = super.getTabCount();
    // Walks from the last tab down to index 0; every component is cast to ServiceRecoveryTab, so
    // other tab contents would fail here.
    int index = size -1;
    
    ServiceRecoveryTab tab = null;
    while (index >= 0){
      tab = (ServiceRecoveryTab) super.getComponentAt(index);
      tab.release();
      
      index--;
    }
  }
  
  /**
   * Releases the resources of the tabs for the service passed in parameter
   * @param service
   */
  public synchronized void release(Class service){
    if (service == null){
      throw new IllegalArgumentException("The service class to release is null");
    }
      
    String serviceName = null;
    try {
      // get the service name
      String name = "getServiceName";
      // Needs a public no-argument getServiceName and a public no-arg constructor; any reflection
      // failure falls back to "Unknown", which matches only tabs with that name.
      Method method = service.getMethod(name, (Class[])null);
      Object instance = service.newInstance ();
      serviceName = (String)method.invoke (instance, (Object[])null);
    }
    catch (Exception exception){
      serviceName ="Unknown";
    }
    int size = super.getTabCount();
    int index = size -1;
    
    ServiceRecoveryTab tab = null;
    while (index >= 0){
      tab = (ServiceRecoveryTab) super.getComponentAt(index);
      if (serviceName.equals(tab.getServiceName())){
        tab.release();
      }
      
      index--;
    }
  }
  
}

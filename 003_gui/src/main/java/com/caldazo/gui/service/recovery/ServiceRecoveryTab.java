package com.caldazo.gui.service.recovery;

import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.table.CTBasicTableModel;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTTableScrollPane;
import com.caldazo.gui.service.ServiceLocalResource;
import com.caldazo.gui.service.recovery.table.ServiceRecoveryTable;
import com.caldazo.gui.service.spi.Service;
import com.caldazo.gui.util.CTUILocalResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * One tab per lost service: a caption, a status table and the worker that polls for recovery.
 */
public class ServiceRecoveryTab extends CTPanel {
  
  /***
   *  recovery worker of this tab.
   */
  protected ServiceRecoveryThread recoveryThread = null;
  
  protected ServiceRecoveryTable  table = null;
  
  protected ServiceRecoveryPanel  panel = null;
  
  protected String serviceName  =  null;
  
  
  public ServiceRecoveryTab(ServiceRecoveryPanel panel){
    super (new BorderLayout());
    if (panel == null) 
      throw new IllegalArgumentException();
    
    this.panel = panel;
  }
  
  /**
   * initialize the tab components 
   * @param service
   * @param serviceName
   */
  public void initialise(Service service, String serviceName){
    // serviceName may be null here; it becomes the caption argument and the key used for later
    // release and removal.
    if (service == null) throw new IllegalArgumentException();
    // retrieves U.I. resources
    CTUILocalResource bundle = ServiceLocalResource.getUILocalResource();
    
    this.serviceName    =  serviceName;
    
    // build the capion panel 
    Object[] array   = {serviceName};
    // The localised text is a MessageFormat pattern; {0} receives the service name.
    String    text   = bundle.loadString("gui.recovery.label.control.text");
    	
    CTLabel label    = new CTLabel(MessageFormat.format(text, array));
    
    CTPanel  detailsPanel  = new CTPanel();
    detailsPanel.setLayout(new BorderLayout());
    
    // Preferred and minimum size 420x260 keep the table area from collapsing when the dialog is
    // packed.
    Dimension dimension = new Dimension(420,260);
    detailsPanel.setPreferredSize(dimension);
    detailsPanel.setMinimumSize(dimension);
    
    EmptyBorder emptyBorder = new EmptyBorder(6,3,6,0);
    CompoundBorder compoundBorder = new CompoundBorder(
                    new EtchedBorder(), emptyBorder);
    // The etched compound border is applied to the label panel only; the details panel gets a
    // zero-width border.
    detailsPanel.setBorder(new EmptyBorder(0,0,0,0));
    
    CTPanel      labelPanel = new CTPanel();
    labelPanel.setLayout(new BorderLayout());
    
    // add to the panel (WEST)
    labelPanel.add(label, BorderLayout.WEST);
    labelPanel.setBorder(compoundBorder);
    
    // add the label panel to the details panel
    detailsPanel.add(labelPanel, BorderLayout.NORTH);
        
    // build the details panel
    this.table = new ServiceRecoveryTable();
    
    // The table must be created before the worker starts, because construct reads its model.
    CTTableScrollPane tablePanel = new CTTableScrollPane(this.table);
    
    detailsPanel.add(tablePanel, BorderLayout.CENTER);
    
    // add the details panel to the main tab (CENTER)
    super.add(detailsPanel, BorderLayout.CENTER);
    
    // create and start the recovery Thread
    this.recoveryThread = new ServiceRecoveryThread(this, service);
    // Started last so the worker sees a fully built tab.
    this.recoveryThread.start();
  }
  
  /**
   * 
   * @return the servicename associated with this tab
   */
  public String getServiceName(){
    return this.serviceName;
  }
  
  /**
   * 
   * @return the parent pane
   */
  public ServiceRecoveryPanel getServiceRecoveryPanel(){
    return this.panel;
  }
  
  /***
   * Stops the recovery worker of this tab.
   */
  public void release(){
    // Clears the reference after stopping, so a second call does nothing.
    if (this.recoveryThread != null){
      this.recoveryThread.release();
      this.recoveryThread = null;
    }
  }
  
  /**
   * get the tab table model
   * @return the table model
   */
  public CTBasicTableModel getModel(){
    // Assumes the table's model is a CTBasicTableModel; any other model fails the cast.
    return (CTBasicTableModel)this.table.getModel();
  }
  
}

package com.caldazo.gui.service.recovery;

import com.caldazo.gui.border.CTSmallBevelBorder;
import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.form.CTLogoPanel;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.service.ServiceLocalResource;
import com.caldazo.gui.service.spi.Service;
import com.caldazo.gui.util.CTUILocalResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.border.BevelBorder;

/**
 * Undecorated dialog listing one tab per lost service; its exit button ends the whole process
 * rather than closing the dialog.
 */
public class ServiceRecoveryDialog extends JDialog{
  
  /***
   *  tabbed pane.
   */
  protected ServiceRecoveryPanel      tabbedPanel   = null;
  
  
  public ServiceRecoveryDialog (Frame parent){
    this(parent,true);
  }
  
  /**
   * Builds the whole component tree here, so the dialog is packed and centered before any tab
   * exists.
   */
  public ServiceRecoveryDialog (Frame parent, boolean isModal){
    super(parent, isModal);
    
    this.initialise();
  }
  
  public void initialise(){
    CTUILocalResource bundle = ServiceLocalResource.getUILocalResource();
    
    // The panel needs this dialog so it can hide it once its last tab is removed.
    this.tabbedPanel = new ServiceRecoveryPanel(this);
    
    // No title bar: the title string is loaded but not displayed
    this.setUndecorated(true);
    // Result is discarded; an undecorated dialog has no title bar to show it.
    bundle.loadString("gui.service.recovery.title");
    
    CTLogoPanel logoPanel = new CTLogoPanel();
    
    // build the exit action panel
    CTPanel exitPanel = new CTPanel();
    exitPanel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
    exitPanel.setLayout(new BorderLayout());
    CTButton exit = new CTButton();
    exit.setText(bundle.loadString("gui.service.exit"));
    exit.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Terminates the JVM with status -1 instead of hiding the dialog, since the
            // application cannot run without the lost services.
            System.exit(-1);
          }
    });
    exitPanel.add(exit, BorderLayout.EAST);
    
    CTPanel tmp = new CTPanel();
    tmp.setLayout(new BorderLayout());
    tmp.setBorder(new CTSmallBevelBorder(BevelBorder.RAISED,1));
    
    this.getContentPane().setLayout(new BorderLayout());
    // main panel.
    tmp.add(logoPanel, BorderLayout.NORTH);
    tmp.add(this.tabbedPanel,BorderLayout.CENTER);
    tmp.add(exitPanel, BorderLayout.SOUTH);
    
    this.getContentPane().add(tmp, BorderLayout.CENTER);
    
    // Pack the frame an center.
    this.setResizable(true);
    // Packing happens before tabs are added, so the size comes from the logo, exit button and an
    // empty tab pane.
    this.pack();
    this.center();
    
  }
  
  /**
   * Cause the dialog to be centered within the screen.
   */
  public void center() {
    // Get the screen dimensions.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Get the window dimensions.
    Dimension frameSize = this.getSize();

    // Check to see if the window is too big to fit on the screen.
    // If it is, set the window size to the size of the screen.
    if (frameSize.height > screenSize.height) {
      // Clamps only the local copy used for the position; the window itself keeps its size, so an
      // oversized dialog is placed at 0 on that axis.
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }

    // Set the window opositon to the center of the screen.
    this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
  }
  
  /***
   * Released all resource allocated to the services passed in parameter
   */
  public void release(Class[] services){
    // Only the array itself must be non-null; null entries are skipped.
    if (services == null){
      throw new IllegalArgumentException("The array of services to release is null");
    }
    Class service = null;
    for (int index = 0; index < services.length; index++){
      service = services[index];
      if (service != null){
        this.tabbedPanel.release(service);
      }
    }
    
  }
  
  /**
   * Releases the resources of every tab.
   */
  public void release(){
    this.tabbedPanel.release();
  }
  
  /**
   * 
   * @param service the system service used by the recovery dialog
   */
  public void addServiceTab(Service service){
    this.tabbedPanel.addServiceTab(service);
  }
  
  
  /**
   * On a close request the dialog is made visible again at the end, even if the panel has no tabs.
   */
  public class WindowCloser extends WindowAdapter  {
    
    public WindowCloser(){
      super();
    }
    
    public void windowClosing(WindowEvent event) {
       
      if (tabbedPanel.getTabCount() == 0 ){
        setVisible(false);
      }
      setVisible(true);
    }
  }
  
  /**
   * Hides the dialog.
   */
  public class CloseActionHandler implements ActionListener  {
    public void actionPerformed(ActionEvent event){
      setVisible(false);
    } 
  }
}

package com.caldazo.gui.desktop.application;

import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.control.CTInternalFrame;
import com.caldazo.gui.desktop.timezone.CTTimeZoneManager;

import java.util.Iterator;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class CTApplicationFrameListener extends InternalFrameAdapter {

  protected CTApplicationFrame frame = null;

  /**
   * Keeps the parent frame's children in step with its icon state and reports activation to the
   * desktop.
   */
  protected CTApplicationFrameListener(CTApplicationFrame frame) {
    this.frame = frame;
  }

  /**
   * If the parent is iconified iconify all children
   */
  public void internalFrameIconified(InternalFrameEvent event) {
    Iterator children = this.frame.children.iterator();
    CTApplicationFrame child = null;

    while (children.hasNext()) {
      child = (CTApplicationFrame) children.next();
      // Exceptions are ignored so one child refusing does not stop the rest.
      if (!child.isIcon())
        try {
          child.setIcon(true);
        } catch (Exception e) {
        }
    }
  }

  /**
   * If the parent is deiconified deiconify all children
   */
  public void internalFrameDeiconified(InternalFrameEvent event) {
    Iterator children = this.frame.children.iterator();
    CTApplicationFrame child = null;

    while (children.hasNext()) {
      child = (CTApplicationFrame) children.next();
      if (child.isIcon())
        try {
          child.setIcon(false);
        } catch (Exception e) {
        }
    }
    // After restoring the children the parent is raised and selected.
    frame.display();
  }

  /**
   * Notifies when an internal frame is activated
   */
  public void internalFrameActivated(InternalFrameEvent internalFrameEvent) {
    frame.frame.internalFrameActivated(frame);
    return;
  }

  /**
   * Notifies when an internal frame is deactivated
   */
  public void internalFrameDeactivated(InternalFrameEvent internalFrameEvent) {
    frame.frame.internalFrameDeactivated();
    return;
  }
  
  public void internalFrameClosing(InternalFrameEvent e) {
	  // Closing a child frame leaves the application's time zone default untouched; only a
	  // top-level frame saves it.
	  if (e.getInternalFrame() instanceof CTInternalFrame
			  && ((CTInternalFrame)e.getInternalFrame()).getParentFrame() != null)
	  {
		  return;
	  }
	  // Check to see if we should reset the default timezone when the application closes
	  // This will be used next time the user launches.
	  Class cl = frame.application.getClass();
	  CTApplicationManager appManager = CTDesktopToolkit.getDesktopToolkit().getApplicationManager();
	  // Matches by class, so the first registered instance of that class, or a subclass, is used.
	  CTUIApplication appl = appManager.lookupApplication(cl);
	  if (appl != null)
	  {
		  CTTimeZoneManager tm = CTDesktopToolkit.getDesktopToolkit().getTimeZoneManager();
		  // Stores the user's preference as the default used the next time the application is
		  // launched.
		  tm.setApplicationDefault(appl.getName(), tm.getApplicationPreference(appl.getName()));
	  } 
	return;
  }

}

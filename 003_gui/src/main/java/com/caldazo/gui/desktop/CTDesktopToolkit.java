package com.caldazo.gui.desktop;

import com.caldazo.gui.desktop.addin.CTAddIn;
import com.caldazo.gui.desktop.addin.CTAddInManager;
import com.caldazo.gui.desktop.application.CTApplicationManager;
import com.caldazo.gui.desktop.report.CTReportLaunchManager;
import com.caldazo.gui.desktop.service.CTServiceManager;
import com.caldazo.gui.desktop.timezone.CTTimeZoneManager;
import com.caldazo.gui.service.ServiceManager;

import java.util.Iterator;

/**
 * 
 * This class can be used to instantiate all the components and contain all managers
 * to manage Application, Addin,Services and Desktop frame
 * 
 */
public class CTDesktopToolkit
{
	/**
	 * A single shared instance, created lazily by getDesktopToolkit() and cleared by shutdown().
	 */
	private static CTDesktopToolkit toolkit;

	private CTApplicationManager applicationManager;

	private CTAddInManager addInManager;

	private CTServiceManager serviceManager;
	
	private CTTimeZoneManager timeZoneManager;

	private CTReportLaunchManager reportLaunchManager;
 	
	private CTDesktopFrame desktopFrame;
	
	private boolean isInitialised = false;


	/**
	 * Protected, so outside code goes through getDesktopToolkit().
	 */
	protected CTDesktopToolkit()
	{
		timeZoneManager = new CTTimeZoneManager();
		reportLaunchManager = new CTReportLaunchManager();
		serviceManager = new CTServiceManager();
		applicationManager = new CTApplicationManager();
		addInManager = new CTAddInManager();
		desktopFrame = new CTDesktopFrame();
	}


	/**
	 * Initialise the toolkit by loading its components.
	 * 
	 * @return always true
	 */
	public synchronized boolean initDesktopToolkit()
	{	
		// Initialization runs once. Later calls do nothing until shutdown() resets the flag.
		if (!isInitialised)
		{
			// Unlike the other overloads, this one does not initialize the time zone or report
			// managers. Services start before applications and add-ins.
			serviceManager.initServices();
			applicationManager.initApplications();
			addInManager.initAddIns();
			desktopFrame.initDesktopFrame();
			
			isInitialised = true;
		}
		return true;
	}
	
	
	/**
	 * Initialise the toolkit by loading its components.
	 * 
	 * @param applicationCategories the list of categories applications should be loaded for or all categories if null
	 * @return always true
	 */
	public synchronized boolean initDesktopToolkit(String applicationCategories[])
	{	
		if (!isInitialised)
		{
			// Order: time zone, reports, services, applications for the given categories, add-ins,
			// then the frame.
			timeZoneManager.initTimeZoneMgr();
			reportLaunchManager.initReportMgr();
			serviceManager.initServices();
			applicationManager.initApplications(applicationCategories);
			addInManager.initAddIns();
			desktopFrame.initDesktopFrame();
			
			isInitialised = true;
		}
		return true;
	}
	
	/**
	 * Initialise the toolkit by loading its components.
	 * 
	 * @param applicationCategories the list of categories applications should be loaded for or all categories if null
	 * @param addinCategories the list of categories addins should be loaded for or all categories if null
	 * @return always true
	 */
	public synchronized boolean initDesktopToolkit(String applicationCategories[], String addinCategories[])
	{	
		if (!isInitialised)
		{
			// Same order as above, with add-ins also filtered by category.
			timeZoneManager.initTimeZoneMgr();
			reportLaunchManager.initReportMgr();
			serviceManager.initServices();
			applicationManager.initApplications(applicationCategories);
			addInManager.initAddIns(addinCategories);
			desktopFrame.initDesktopFrame();
			
			isInitialised = true;
		}
		return true;
	}

	/**
	 * Return the Desktop Toolkit
	 * 
	 * @return Desktop Toolkit
	 */
	public static synchronized CTDesktopToolkit getDesktopToolkit()
	{
		// Synchronized, so concurrent first calls create only one toolkit.
		if (toolkit == null) toolkit = new CTDesktopToolkit();
		return toolkit;
	}

	/**
	 * Closes the Desktop Toolkit, closing all the AddIns
	 * and Applications that have been created
	 */
	public void shutdown()
	{	
		//dispose desktopFrame
		if (desktopFrame != null)
		{
			// The frame is disposed before applications are cleaned up.
			desktopFrame.dispose();
		}
		
		//cleanup applications
		if (applicationManager != null)
		{
			CleanupApplications async = new CleanupApplications(applicationManager.getApplications());
			async.start();
			// Waits for application cleanup to finish before add-ins are destroyed.
			async.join();
		}

		//cleanup addins
		if (addInManager != null)
		{
			Iterator i = addInManager.iterator();
			CTAddIn addin = null;
			while(i.hasNext())
			{
				// Each key from the manager's iterator is looked up and that add-in is destroyed.
				addin = addInManager.lookupAddIn((String)i.next());
				addin.destroy();
			}
		}
		
		// The static ServiceManager is closed separately from the toolkit's own service manager.
		ServiceManager.getServiceManager().close();
	
		//set everything to null
		isInitialised = false;
		applicationManager = null;
		addInManager = null;
		serviceManager = null;
		desktopFrame = null;
		// The next getDesktopToolkit() call builds a new toolkit. The time zone and report
		// managers are not cleared here.
		toolkit = null;
	}

	
	/**
	 * Show the MDi container details
	 */
	public void showMDIContainer()
	{
		// Fails once shutdown() has cleared desktopFrame.
		desktopFrame.setVisible(true);
	}


	/**
	 * Return the application manager
	 * 
	 * @return application manager
	 */
	public CTApplicationManager getApplicationManager()
	{
		return applicationManager;
	}


	/**
	 * Return the addin manager
	 * 
	 * @return addin manager
	 */
	public CTAddInManager getAddInManager()
	{
		return addInManager;
	}

	/**
		 * Return the service manager
		 *
		 * @return service manager
		 */
	public CTServiceManager getServiceManager()
	{
		return serviceManager;
	}


	/**
	 * Return the Desktop main frame
	 * 
	 * @return Desktop main frame
	 */
	public CTDesktopFrame getDesktopFrame()
	{
		return desktopFrame;
	}
	
	
	/**
	   * Return the TimeZone manager
	   *
	   * @return TimeZoneManager 
	   */
	 public CTTimeZoneManager getTimeZoneManager()
	 {
		 return this.timeZoneManager;
	 }
	 
	
	/**
	   * Return the LaunchManager
	   *
	   * @return LaunchManager 
	   */
	 public CTReportLaunchManager getReportLaunchManager()
	 {
		 return this.reportLaunchManager;
	 }


}

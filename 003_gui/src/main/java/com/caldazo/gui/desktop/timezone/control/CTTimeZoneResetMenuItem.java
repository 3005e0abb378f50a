package com.caldazo.gui.desktop.timezone.control;

import com.caldazo.gui.control.CTMenuItem;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.application.CTApplicationManager;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.desktop.timezone.CTTZDisplayPolicy;
import com.caldazo.gui.desktop.timezone.CTTimeZoneManager;
import com.caldazo.gui.desktop.timezone.CTUIApplicationTZManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu item to reset the application's policy to its stored preference.
 */
public class CTTimeZoneResetMenuItem extends CTMenuItem implements ActionListener {
    
	private CTUIApplicationTZManager tzAppManager = null;
	private CTTimeZoneManager tzManager = null;
	
	private CTUIApplication appl = null;

	private CTTZDisplayPolicy originalPolicy = null;

	/** 
	 * Constructor that loads the resources for this menu item
	 * and looks up the application.
	 */
	public CTTimeZoneResetMenuItem(Class application) {
        // Load resources
   		loadResources("gui/desktop/control/TimeZonePolicyMenus", "reset");
        // Look up the application
        CTApplicationManager appManager = CTDesktopToolkit.getDesktopToolkit().getApplicationManager();
        // The application must already be registered; its name is used on every reset.
        appl = appManager.lookupApplication(application);
        // Initialize the timezone managers
        tzAppManager = appl.getTimeZoneManager();
        // The reset goes through the global manager, keyed by application name.
        tzManager = CTDesktopToolkit.getDesktopToolkit().getTimeZoneManager();
        addActionListener(this);
	}

	/**
	 * Performs the reset operation
	 */
	public void actionPerformed(ActionEvent event) {
		// Make the application's stored preference its current default
        tzManager.setApplicationDefault(appl.getName(),
        		tzManager.getApplicationPreference(appl.getName()));
	}

}

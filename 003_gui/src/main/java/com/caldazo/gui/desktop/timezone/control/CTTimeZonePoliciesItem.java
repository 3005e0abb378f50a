package com.caldazo.gui.desktop.timezone.control;

import com.caldazo.gui.control.CTMenu;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.application.CTApplicationManager;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.desktop.timezone.CTTZPolicy;
import com.caldazo.gui.desktop.timezone.CTUIApplicationTZManager;

/**
 * Menu holding one check box item per timezone policy of an application,
 * followed by an item to reset the policy. Each policy item listens to the
 * application timezone manager so that its selection follows the current
 * policy. The NETWORK policy is only offered when it is supported.
 */

public class CTTimeZonePoliciesItem extends CTMenu {
	public CTTimeZonePoliciesItem(Class application, CTTZPolicy[] policies) {
        // Load resources
        super.loadResources("gui/desktop/control/TimeZonePolicyMenus", "policies"); 

        CTApplicationManager manager = CTDesktopToolkit.getDesktopToolkit().getApplicationManager();
        CTUIApplication appl = manager.lookupApplication(application);
        CTUIApplicationTZManager tzAppManager = appl.getTimeZoneManager();
        for (int i = 0; i < policies.length; i++) {
        	// NETWORK entries are dropped when network timezones are not supported; all other
        	// policies are always added.
        	if (policies[i].equals(CTTZPolicy.NETWORK)) {
                // Network is only offered when it is supported
                if (CTTZPolicy.isNetworkSupported()) {
                	CTTimeZonePolicyItem menuItem = new CTTimeZonePolicyItem(appl.getName(), policies[i]);
                	add(menuItem);  
                	// Listening keeps the check mark in step when the policy changes from
                	// elsewhere.
                	tzAppManager.addTimeZoneListener(menuItem);
                }            		
        	} else {
        		CTTimeZonePolicyItem menuItem = new CTTimeZonePolicyItem(appl.getName(), policies[i]);
        		add(menuItem);
        		tzAppManager.addTimeZoneListener(menuItem);
        	}
        }
        // The reset item always comes last, after all policy items.
        add(new CTTimeZoneResetMenuItem(application));
	}
}

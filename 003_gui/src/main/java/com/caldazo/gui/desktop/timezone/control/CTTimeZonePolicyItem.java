package com.caldazo.gui.desktop.timezone.control;

import com.caldazo.gui.control.CTCheckBoxMenuItem;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.timezone.CTTZDisplayPolicy;
import com.caldazo.gui.desktop.timezone.CTTZPolicy;
import com.caldazo.gui.desktop.timezone.CTTimeZoneListener;
import com.caldazo.gui.desktop.timezone.CTTimeZoneManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The CTTimeZone menu items for policy selection.
 * When this menu item is chosen, its policy is set as the application
 * default on the timezone manager.
 */
public class CTTimeZonePolicyItem extends CTCheckBoxMenuItem
                                  implements ActionListener,
                                             CTTimeZoneListener {
    private CTTZDisplayPolicy displayPolicy = null;
    private CTTimeZoneManager tzManager = CTDesktopToolkit.getDesktopToolkit().getTimeZoneManager();   
    private String applicationName = null;

    public CTTimeZonePolicyItem(String applicationName, CTTZPolicy policy) {
        // Set the application policy name
	    this.applicationName = applicationName;
        // Add the action listener
        addActionListener(this);
        // Load resources from the bundle
        loadResources("gui/desktop/control/TimeZonePolicyMenus", policy.toString().toLowerCase());
        // Fetch the current application policy from the manager
        CTTZDisplayPolicy current = tzManager.getApplicationDefault(applicationName);        
        // Rebuild a new policy from the menu item current arguments
        displayPolicy = new CTTZDisplayPolicy(true, policy, current.isAbbreviationShown());
        // Set the checkbox selected if the policy of this menu item 
        // coincides with the current default policy in use
        CTTZPolicy currentType = current.getPolicy();
        // Only the item matching the current default starts selected.
        if (currentType.equals(policy))
            setSelected(true);
    }

    /**
     * Sets this item's policy as the application default on the timezone manager.
     */
    public void actionPerformed(ActionEvent event) {
        // Passes this item's own display policy; listeners, including this item, then update their
        // selection.
        tzManager.setApplicationDefault(applicationName, displayPolicy);
    }

    /* When an application timezone policy is set, this item is selected if its
     * policy equals the new policy and deselected otherwise.
     */
	public void displayPolicyChanged(boolean abbrevOffSet, CTTZDisplayPolicy policy) {
        // Handle the toggle; for the CLIENT policy also follow the abbreviation setting
		if (displayPolicy.getPolicy().equals(policy.getPolicy()))
            this.setSelected(true);
        else
            this.setSelected(false);
        // Only when both this item and the new policy are CLIENT is the abbreviation setting taken
        // over, so a later choice of this item keeps it.
        if ((displayPolicy.getPolicy().equals(CTTZPolicy.CLIENT)) &&
            (policy.getPolicy().equals(CTTZPolicy.CLIENT))) {
            displayPolicy.setAbbreviationShown(policy.isAbbreviationShown());
        }
	}
}

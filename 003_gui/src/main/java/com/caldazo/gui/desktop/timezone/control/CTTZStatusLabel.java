package com.caldazo.gui.desktop.timezone.control;

import com.caldazo.gui.control.CTIcon;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.application.CTApplicationManager;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.desktop.timezone.CTTZDisplayPolicy;
import com.caldazo.gui.desktop.timezone.CTTZPolicy;
import com.caldazo.gui.desktop.timezone.CTTimeZoneListener;
import com.caldazo.gui.desktop.timezone.CTTimeZoneManager;
import com.caldazo.gui.desktop.timezone.TimeZoneBundle;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.timezone.spi.TimeZone;
import com.caldazo.service.timezone.spi.TimeZoneLookup;
import com.caldazo.service.timezone.util.TimeZoneManagementException;

import java.awt.Dimension;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ToolTipManager;

/**
 * Label to display the resolved timezone for the current timezone policy
 * of the application.  Applications can have their own status label.
 * The policy-resolved timezone is displayed with a tooltip comparing it
 * to the client timezone.  Without the TimeZoneLookup library present,
 * no tooltip is shown for the resolved timezone.
 */
public class CTTZStatusLabel extends CTLabel implements CTTimeZoneListener {

	private static final CTLogger log = LoggingManager.getLogger(CTTZStatusLabel.class);

	// Timezone information
	private CTTZPolicy policy = null;

	// The timezone icon for display on the timezone label
	private static final Icon timeZoneIcon = CTIcon.getIcon("icon.timezone");

	// Timezone lookup library; null when it is not available
    private TimeZoneLookup lookup = null;

	private CTTimeZoneManager tzManager = null;

    private TimeZone tzLocal = null; // the Client timezone information

    private String tooltip = null;

    private final TimeZoneBundle bundle = TimeZoneBundle.getTZBundle();
    
    private NumberFormat nf = null;

    private CTUIApplication appl = null;

    /**
     * Registers itself as a listener on the application's timezone manager, so the label follows
     * policy changes of that application.
     */
    public CTTZStatusLabel(Class application) {
        // Set up the basic components of the label
        // Icon and border initialisation
		setIcon(timeZoneIcon);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));

        // Fetch the timezone manager
        tzManager = CTDesktopToolkit.getDesktopToolkit().getTimeZoneManager();

        // Fetch the timezone lookup library
        try {
            // Try to create the lookup library
            lookup = TimeZoneLookup.getInstance();
        } catch (TimeZoneManagementException tzme) {
            // Library is not available.
            log.error(tzme);
        }

        // Initialize the timezone information with the CLIENT policy
        tzLocal = tzManager.resolvePolicy(CTTZPolicy.CLIENT, new Date());
        // Look up the application
        CTApplicationManager appManager = CTDesktopToolkit.getDesktopToolkit().getApplicationManager();
        // The application must already be registered with the manager; its timezone manager is
        // used right after.
        appl = appManager.lookupApplication(application);
        
        // Add as a listener to the application timezone manager
        appl.getTimeZoneManager().addTimeZoneListener(this);
        
        // Set the displayed policy to the default type cached on the timezone manager
        policy = tzManager.getApplicationDefault(appl.getName()).getPolicy();

        // Initialize if possible a decimal format instance for the timezone deltas
	    nf = NumberFormat.getInstance();
	    // Leaves whole offsets such as 2 without a trailing decimal separator.
	    if (nf instanceof DecimalFormat) {
	        ((DecimalFormat)nf).setDecimalSeparatorAlwaysShown(false);
	    }
        // Initialize the tooltip format
	    tooltip = bundle.loadString("timezone.status.tooltip");
        
        // Initialize the label component with policy
	    setText(policy);

		// Creating the tooltip
		ToolTipManager.sharedInstance().registerComponent(this);

        // Set the locked preferred dimensions
		setPreferredSize(new Dimension((int) getMinimumSize().getWidth(), getSize().height));
    }

    // Sets the policy to display on the label
    public void setText(CTTZPolicy policy) {
        // Fill the label and tooltip with timezone information for the policy
        if (policy.equals(CTTZPolicy.NETWORK)) {
            // Policy does not contain valid timezone -- simply show NETWORK
            super.setText(policy.toString());
            setToolTipText(CTTZPolicy.NETWORK.toString());            
        } else {
            TimeZone tz = null;
            // The zone is resolved at the current time, so the abbreviation and offset match the
            // moment of the update.
            tz = tzManager.resolvePolicy(policy, new Date());
            // Display: policy (abbreviation)
            super.setText(policy + " (" + tz.getAbbreviation() + ")");
            if (lookup != null) {
                // The timezone library has been successfully loaded
                double diff = tz.getGMTOffset() - tzLocal.getGMTOffset();
                // Zero and positive differences get an explicit plus, so equal zones show +0.
                String sign = (diff >= 0.0) ? "+" : "";
                // Tooltip parameters: full name, local abbreviation, sign, offset difference
                Object[] params = {tz.getFullName(), tzLocal.getAbbreviation(), sign,
                		new Double(diff)};
                // Tooltip arguments in order: full zone name, client abbreviation, sign,
                // difference.
                setToolTipText(MessageFormat.format(tooltip, params));
            }
        }
        // Again fix the preferred dimensions
        setPreferredSize(new Dimension((int) getMinimumSize().getWidth(), getSize().height));
    }

    /**
     * Updates the label when the application's display policy changes.
     */
	public void displayPolicyChanged(boolean abbrevOffSet, CTTZDisplayPolicy policy) {
		// Called by the application timezone manager; only the new policy is shown, the
		// abbreviation flag is not used here.
		setText(policy.getPolicy());
	}

}

package com.caldazo.gui.desktop.timezone.control;

import com.caldazo.gui.control.CTIcon;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.timezone.CTTZPolicy;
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
 * Label to display the current default policy resolved from the timezone
 * manager on the desktop.  Applications can have their own status labels.
 */
public class CTTZDesktopLabel extends CTLabel {

	private static final CTLogger log = LoggingManager.getLogger(CTTZDesktopLabel.class);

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
    
	public CTTZDesktopLabel() {
        // Set up the basic components of the label
		// Access the desktop through the desktop frame
		CTDesktopToolkit.getDesktopToolkit().getDesktopFrame().getDesktop();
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
        // The displayed policy is the desktop default, while tzLocal always holds the CLIENT zone
        // used as the comparison base.
        policy = tzManager.getDefaultPolicy().getPolicy();
        // Initialize if possible a decimal format instance for the timezone deltas
	    nf = NumberFormat.getInstance();
	    if (nf instanceof DecimalFormat) {
	        ((DecimalFormat)nf).setDecimalSeparatorAlwaysShown(false);
	    }
        // Initialize the tooltip format
	    tooltip = bundle.loadString("timezone.status.tooltip");
        // Initialize the label component
        setText(policy);
		// Creating the tooltip
		ToolTipManager.sharedInstance().registerComponent(this);
		// The preferred width is pinned to the minimum width of the current text, so the label
		// does not stretch in the status bar.
		setPreferredSize(new Dimension((int) getMinimumSize().getWidth(), getSize().height));
	}

    /**
     * Changing the policy re-resolves the zone against the current time, so the abbreviation
     * follows daylight saving at each call.
     */
    public void setText(CTTZPolicy policy) {
        // NETWORK is not resolved to a zone here; only its name is shown, as text and as tooltip.
        if (policy.equals(CTTZPolicy.NETWORK)) {
            super.setText(policy.toString());
            setToolTipText(CTTZPolicy.NETWORK.toString());            
        } else {
            TimeZone tz = null;
            tz = tzManager.resolvePolicy(policy, new Date());
            super.setText(policy + " (" + tz.getAbbreviation() + ")");
            // Without the lookup library the tooltip is left as it was, possibly unset.
            if (lookup != null) {
                // Offset difference of the resolved zone against the client zone, e.g. 5.5 - 1.0
                // gives 4.5; a negative value carries its own minus sign.
                double diff = tz.getGMTOffset() - tzLocal.getGMTOffset();
                // Only non-negative differences get an explicit plus, so 0 shows as +0.
                String sign = (diff >= 0.0) ? "+" : "";
                String plural = (diff == 1.0) ? "" : "s";
                Object[] params = {tz.getFullName(), tzLocal.getAbbreviation(), sign,
                		new Double(diff)};
                setToolTipText(MessageFormat.format(tooltip, params));
            }
        }
        // The text length changes with the policy, so the pinned width is recomputed after every
        // update.
        setPreferredSize(new Dimension((int) getMinimumSize().getWidth(), getSize().height));
    }

}

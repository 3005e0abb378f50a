/*
 * Renders table cells holding dates as text formatted in a chosen time zone, with alternating row
 * backgrounds and a tooltip that describes that zone. The constructor gets a date formatter for
 * the given application class and a time zone lookup, then passes the renderer to
 * CTUtilities.initTheme. On each render the row background is set first, and then the superclass
 * fills in the default text. For Date values, the formatter's policy picks the zone. Under NETWORK
 * it uses the id carried by a CTTimeZoneDate and falls back to the server zone. Any other policy
 * goes through tzManager.resolvePolicy. Failures are logged and never thrown to the table.
 */
package com.caldazo.gui.control.table.renderer;

import com.caldazo.gui.control.table.CTTheme;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.timezone.CTDateFormat;
import com.caldazo.gui.desktop.timezone.CTTZPolicy;
import com.caldazo.gui.desktop.timezone.CTTimeZoneManager;
import com.caldazo.gui.util.CTUtilities;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.timezone.spi.TimeZoneLookup;
import com.caldazo.service.timezone.util.TimeZoneManagementException;

import java.awt.Color;
import java.awt.Component;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * CTable renderer implementation for displaying date value.
 *
 */
public class CTDateRenderer extends DefaultTableCellRenderer implements CTTheme {
    // Declarations

    protected CTDateFormat format = null;

    protected TimeZone timeZone = TimeZone.getDefault();

    protected TimeZoneLookup lookup = null;

    private final CTLogger log = LoggingManager.getLogger(CTDateRenderer.class);

    /**
     * Fetched once for each renderer when it is built, and used for every zone resolution in
     * getTableCellRendererComponent.
     */
    protected final CTTimeZoneManager tzManager = CTDesktopToolkit.getDesktopToolkit().getTimeZoneManager();

    protected Color primary = null;

    protected Color secondary = null;

    /**
     * When non-null, the custom colors take the place of primary and secondary for their rows.
     */
    protected Color customPrimary = null;

    protected Color customSecondary = null;

    // Constructors

    /**
     * Default format constructor.
     */
    public CTDateRenderer(Class application) {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);

        // The policy of this formatter decides which branch getTableCellRendererComponent takes to
        // find the time zone.
        format = CTDateFormat.getDateFormatter(application);

        try {
            // If the lookup cannot be created, the error is only logged, lookup stays null and
            // construction goes on.
            lookup = TimeZoneLookup.getInstance();
        } catch (TimeZoneManagementException tzme) {
            log.error(tzme);
        }

        CTUtilities.initTheme(this);
    }

    // Over-ridden CTableRenderer

    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
     *      java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int col) {
        // Row indexes 0, 2, 4… get the primary color and 1, 3, 5… get the secondary one.
        // DefaultTableCellRenderer keeps this value as its unselected background, so it must be
        // set before the superclass call reads it.
        if (row % 2 == 0) {
            setBackground(customPrimary == null ? primary : customPrimary);
        } else {
            setBackground(customSecondary == null ? secondary : customSecondary);
        }

        // Sets the text from value.toString(). For dates, setText below overwrites that text.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

        try {
            if (value != null && value instanceof Date) {
                Date d = (Date) value;

                // get the time zone
                if (format.getPolicy().equals(CTTZPolicy.NETWORK)) {
                    Integer tzId = null;

                    // A plain Date carries no id, so it always ends up in the server zone
                    // fallback.
                    if (value instanceof CTTimeZoneDate) {
                        tzId = new Integer(((CTTimeZoneDate) value).getTimeZoneId());
                    }

                    com.caldazo.service.timezone.spi.TimeZone resourceTZ = null;

                    if (tzId != null) {
                        // get the tz from the tz server
                        resourceTZ = tzManager.resolveNetworkTimeZone(tzId, d);

                        if (resourceTZ != null) {
                            // Narrows the zone to the one in effect at d.
                            resourceTZ = resourceTZ.getTimeZone(d);
                        }
                    } else {
                        if (log.isDebug1On()) {
                            log.debug1("Snapshot has no time zone");
                        }
                    }

                    // Reached both when the value had no id and when the id did not resolve.
                    if (resourceTZ == null) {
                        // Dont have enough information to operate in this
                        // policy so we default to the server tz
                        com.caldazo.service.timezone.spi.TimeZone temp = tzManager.getServerTimeZone()
                                .getTimeZone(d);
                        format.setTimeZone(temp.getTimeZoneDetails());
                        setToolTipText(temp.getTooltip());
                    } else {
                        format.setTimeZone(resourceTZ.getTimeZoneDetails());
                        setToolTipText(resourceTZ.getTooltip());
                    }
                } else {
                    // Under any non-network policy, only the tooltip comes from the resolved zone.
                    // The formatter's zone is not changed here.
                    com.caldazo.service.timezone.spi.TimeZone tz = tzManager.resolvePolicy(format.getPolicy(), d);
                    setToolTipText(tz.getTooltip());
                }
                setText(format.formatDate(d));
            } else {
                // The renderer is reused for every cell, so a tooltip left over from an earlier
                // date cell would otherwise show on this one.
                setToolTipText(null);
            }
        } catch (Exception e) {
            // Any exception is logged. The cell keeps the text from the superclass and any tooltip
            // already set.
            log.error(e);
        }

        return this;
    }

    // Public methods

    /**
     * Sets the renderer's primary background color.
     *
     * @param primary
     *            The background color to be used on odd row.
     */
    public void setPrimaryColor(Color primary) {
        this.primary = primary;
    }

    /**
     * Sets the renderer's secondary background color.
     *
     * @param secondary
     *            The background color to be used on even row.
     */
    public void setSecondaryColor(Color secondary) {
        this.secondary = secondary;
    }

    /**
     * @see javax.swing.JComponent#updateUI()
     */
    public void updateUI() {
        super.updateUI();
        // Applies the theme again after a look-and-feel change resets the component.
        CTUtilities.initTheme(this);
    }
}

/*
 * Plugs the SLA monitor into the desktop as an application. The desktop calls init to create its
 * two actions, asks getAction for them by type, and reads the name, title, icons and sidebar
 * category from the monitor bundle. getAction and getWindowAction return null until init has run.
 * The primary window action is a MonitorWindowAction bound to this application, and the
 * preferences action opens a dialog holding the diagnose page.
 */
package com.caldazo.sm.gui.monitor.desktop;

import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.desktop.timezone.CTUIApplicationTZManager;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.prefs.ui.dialog.PreferenceDialog;
import com.caldazo.prefs.ui.dialog.PreferencePanel;
import com.caldazo.sm.gui.monitor.preference.ui.DiagnosePreferencePane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * The SLA monitor as an application of the desktop: its primary window action opens the main
 * window of the monitor.
 */
public final class MonitorUIApplication implements CTUIApplication {

    private static final CTLogger LOGGER = LoggingManager.getLogger(MonitorUIApplication.class);

    /**
     * Bound to this application and built in the constructor, so it exists before init.
     */
    private final CTUIApplicationTZManager tzManager;

    private MonitorWindowAction windowAction = null;

    private Action preferenceAction = null;

    public MonitorUIApplication() {
        this.tzManager = new CTUIApplicationTZManager(this);
    }

    public boolean init(final CTDesktopFrame desktop, String args, String category) {
        // A new window action is made on each init, and any later init replaces it along with the
        // frame it held.
        windowAction = new MonitorWindowAction(this);
        // The first character of the mnemonic text becomes the action's mnemonic key.
        windowAction.putValue(Action.MNEMONIC_KEY, Integer.valueOf(getMnemonic()));
        // Final because the anonymous preferences action captures it.
        final String title = MonitorUIBundle.getUILocalResource().loadString("slm.monitor.preferences");
        preferenceAction = new AbstractAction(title) {
            public void actionPerformed(ActionEvent event) {
                // Each use builds a new dialog with the desktop as its parent.
                new PreferenceDialog(desktop, title, new PreferencePanel[] { new DiagnosePreferencePane() })
                        .setVisible(true);
            }
        };
        if (LOGGER.isDebug2On()) {
            LOGGER.debug2("Successfully initialised the " + getName() + " application");
        }
        // Always reports success.
        return true;
    }

    /**
     * Only logs; the actions and any open window are left untouched.
     */
    public void destroy() {
        if (LOGGER.isDebug2On()) {
            LOGGER.debug2("Destroying the " + getName() + " application...");
        }
    }

    /**
     * @return the primary window action, the preferences action (the preferences dialog with the
     *         diagnose page); null for any other
     */
    public Action getAction(String actionType) {
        // Any action type other than these two gets null.
        if (ACTION_OPEN_PREFERENCES.equals(actionType)) {
            return preferenceAction;
        }
        return ACTION_OPEN_PRIMARY_WINDOW.equals(actionType) ? windowAction : null;
    }

    public MonitorWindowAction getWindowAction() {
        return windowAction;
    }

    public String getName() {
        return MonitorUIBundle.getUILocalResource().loadString("slm.monitor.application.name");
    }

    public String getTitle() {
        return MonitorUIBundle.getUILocalResource().loadString("slm.monitor.application.title");
    }

    public String getDescription() {
        return MonitorUIBundle.getUILocalResource().loadString("slm.monitor.application.description");
    }

    public char getMnemonic() {
        // Takes the first character of the text, so an empty text throws
        // StringIndexOutOfBoundsException.
        return MonitorUIBundle.getUILocalResource().loadString("slm.monitor.application.mnemonic").charAt(0);
    }

    public ImageIcon getSmallIcon() {
        CTUILocalResource bundle = MonitorUIBundle.getUILocalResource();
        return bundle.loadIcon("slm.monitor.application.icon.small");
    }

    public ImageIcon getLargeIcon() {
        CTUILocalResource bundle = MonitorUIBundle.getUILocalResource();
        return bundle.loadIcon("slm.monitor.application.icon.large");
    }

    public String getCategory() {
        return MonitorUIBundle.getUILocalResource().loadString("slm.monitor.application.sidebar.category");
    }

    public CTUIApplicationTZManager getTimeZoneManager() {
        return tzManager;
    }
}

package com.caldazo.gui.desktop;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.form.CTSplashScreen;
import com.caldazo.gui.help.CTDefaultHelpManagerFactory;
import com.caldazo.gui.help.javahelp.CTJhHelpManager;
import com.caldazo.gui.help.webhelp.CTWhHelpManager;
import com.caldazo.gui.pref.CTUIPreferenceManager;
import com.caldazo.jaas.AuthHelper;
import com.caldazo.lang.CTException;
import com.caldazo.prefs.service.UIPreferenceService;

import java.util.StringTokenizer;

import javax.swing.JFrame;

/**
 * Starts the desktop client: signs in the user of the settings, sets the store of the UI
 * preferences (UIPreferenceService), installs the look and feel, sets the help manager and builds,
 * under the splash screen, the desktop from the application and add-in bundles named in the settings
 * <code>desktop/default</code>. File &gt; Exit, the Exit button and the
 * window's close button end the program through the desktop frame's own exit path.
 */
public final class CTDesktopMain
{
    public static final String APPLICATIONS = "com.caldazo.desktop.applications";

    public static final String ADDINS = "com.caldazo.desktop.addins";

    public static final String HELP = "com.caldazo.desktop.help";

    private CTDesktopMain()
    {
    }

    public static void main(String[] args) throws CTException
    {
        // The lookup result must be a URLPropertiesConfiguration; anything else throws
        // ClassCastException here.
        final URLPropertiesConfiguration settings = (URLPropertiesConfiguration) ConfigurationManagerFactory
                .getInstance().lookup("desktop", "default");

        // Sign-in and the preference store are set before any UI is started.
        AuthHelper.getAuthHelper().login();
        CTUIPreferenceManager.getManager().setUIPreferenceService(new UIPreferenceService());

        CTToolkit.startApplication(new Runnable()
        {
            public void run()
            {
                // Only "javahelp" (trimmed, case-sensitive) selects JavaHelp; a missing key or any
                // other value gives web help.
                if ("javahelp".equals(settings.getProperty(HELP, "webhelp").trim()))
                {
                    CTDefaultHelpManagerFactory.setManager(new CTJhHelpManager());
                }
                else
                {
                    CTDefaultHelpManagerFactory.setManager(new CTWhHelpManager());
                }

                CTDesktopToolkit toolkit = CTDesktopToolkit.getDesktopToolkit();
                // shown and painted at once, as the event thread is busy until the frame is up
                CTSplashScreen splash = new CTSplashScreen(toolkit.getDesktopFrame());
                splash.setVisible(true);
                splash.getRootPane().paintImmediately(splash.getRootPane().getBounds());
                // Closing the frame window ends the program.
                toolkit.getDesktopFrame().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                try
                {
                    // A missing key gives an empty bundle list.
                    toolkit.initDesktopToolkit(bundles(settings, APPLICATIONS), bundles(settings, ADDINS));
                }
                finally
                {
                    // kept above the frame for the rest of its time
                    splash.toFront();
                    // Runs even when initialisation throws; the exception then goes on out of run.
                    splash.close();
                }
            }
        });
    }

    /**
     * @return the bundle names of the setting, separated by commas or spaces
     */
    private static String[] bundles(URLPropertiesConfiguration settings, String key)
    {
        // Commas and spaces both separate names, and empty tokens are dropped: "a, b,,c" gives a,
        // b, c. Tabs are not separators.
        StringTokenizer st = new StringTokenizer(settings.getProperty(key, ""), ", ");
        String[] names = new String[st.countTokens()];
        for (int i = 0; i < names.length; i++)
        {
            names[i] = st.nextToken();
        }
        return names;
    }
}

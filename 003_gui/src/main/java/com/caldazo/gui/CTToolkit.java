/*
 * Sets up the Swing look and feel, default fonts and UI defaults, then runs an application start
 * task on the event dispatch thread. The system property DEBUG_UI, read once, turns on the logging
 * thread checks and a CTRepaintManager. setDefaultLookAndFeel also fills defaultFont, which
 * getDefaultFont returns, so that font stays null until setDefaultLookAndFeel has run and reached
 * one of its font assignments. The logger is fetched on first use and cached for all callers.
 */
package com.caldazo.gui;

import com.caldazo.gui.util.CTRepaintManager;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.awt.Color;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.LookAndFeel;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class CTToolkit
{
    /**
     * Set on the first call to getLogger; elsewhere in this class the field is read directly only
     * right after getLogger has been called.
     */
    private static CTLogger logger = null;
    private static Font defaultFont = null;

    /**
     * Fixed when the class loads: Boolean.getBoolean is true only when the property's value is
     * "true", ignoring case.
     */
    private static boolean DEBUG_UI = Boolean.getBoolean("DEBUG_UI");

    private CTToolkit()
    {
    }

    public static boolean isDebugUIOn()
    {
        return DEBUG_UI;
    }

    /**
     * Installs the look and feel on the calling thread, then blocks until the runnable finishes on
     * the event dispatch thread; invokeAndWait throws an Error if called from that thread itself.
     */
    public static void startApplication(Runnable runnable)
    {
        CTToolkit.setDefaultLookAndFeel();

        //Start the application
        try {
            SwingUtilities.invokeAndWait(runnable);
        }
        catch (Exception ex) {
            CTToolkit.getLogger().error(ex);
            // An interruption, or an exception thrown by the runnable, is logged and rethrown
            // unchecked with only its text, using toString when the message is null.
            throw new RuntimeException(ex.getMessage() == null ? ex.toString() : ex.getMessage());
        }
    }

    public static CTLogger getLogger()
    {
        if (CTToolkit.logger == null) {
            CTToolkit.logger = LoggingManager.getLogger(CTToolkit.class);
        }

        return CTToolkit.logger;
    }

    public static Font getDefaultFont()
    {
        return CTToolkit.defaultFont;
    }

    /**
     * These checks only log and never throw, and they do nothing at all unless DEBUG_UI is on.
     */
    public static void assertNonDispatchThread()
    {
        if (DEBUG_UI && SwingUtilities.isEventDispatchThread()) {
            CTToolkit.getLogger().error(new RuntimeException("Should not be performed in EDT."));
        }
    }

    public static void assertDispatchThread()
    {
        if (DEBUG_UI && !SwingUtilities.isEventDispatchThread()) {
            CTToolkit.getLogger().error(new RuntimeException("Should be performed in EDT."));
        }
    }

    /**
     * Tries the Windows look and feel with Tahoma fonts; if that throws, it falls back to the
     * cross-platform look and feel with SansSerif; if that also throws, it returns before any UI
     * default is changed. With no.laf.hacks set, it stops after choosing the look and feel and
     * fonts.
     */
    public static void setDefaultLookAndFeel()
    {
        Font defaultBoldFont = null;
        Font defaultFixedFont = null;

        LookAndFeel lfInstance = UIManager.getLookAndFeel();
        UIDefaults uiDefaults = lfInstance.getDefaults();

        //Look & Feel
        try {
            // A look and feel already installed whose class name starts with the checked prefix is
            // kept; any other is replaced, and a platform that cannot load the Windows one throws,
            // sending control to the fallback.
            if (lfInstance == null || (lfInstance.getClass().getName().startsWith("com.jgoodies") == false))
            {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            }

            defaultFont = new Font("Tahoma", Font.PLAIN, 11);
            defaultBoldFont = new Font("Tahoma", Font.BOLD, 11);
            defaultFixedFont = new Font("MonoSpaced", Font.PLAIN, 11);
        }
        catch (Exception exc)
        {
            try {
                UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());

                defaultFont = new Font("SansSerif", Font.PLAIN, 11);
                defaultBoldFont = new Font("SansSerif", Font.BOLD, 11);
                defaultFixedFont = new Font("MonoSpaced", Font.PLAIN, 11);
            }
            catch (Exception exc2) {
                //Keep the defaults and stop
                return;
            }
        }

        // Returning here leaves defaultFont set but leaves UIDefaults unchanged.
        if (Boolean.getBoolean("no.laf.hacks") == true) {
            return;
        }

        //Look & Feel hack
        uiDefaults = UIManager.getDefaults();

        //Inactive color hack
        uiDefaults.put("TextField.inactiveBackground", uiDefaults.get("Label.background"));

        //Allow font changes
        uiDefaults.put("Application.useSystemFontSettings", Boolean.FALSE);

        //Trees
        uiDefaults.put("Tree.changeSelectionWithFocus", Boolean.TRUE);
        // UIDefaults holds objects, so numbers go in boxed; rows are 18 pixels high.
        uiDefaults.put("Tree.rowHeight", new Integer(18));
        uiDefaults.put("Tree.drawsFocusBorderAroundIcon", Boolean.FALSE);

        //Split pane
        uiDefaults.put("SplitPane.dividerSize", new Integer(4));

        //Tables
        uiDefaults.put("Table.focusCellHighlightBorder", BorderFactory.createLineBorder(Color.yellow));

        //Fonts hack
        if (defaultBoldFont != null) {
            // The defaultFont block below writes this same key, so whenever defaultFont is
            // non-null the plain font is the one kept.
            uiDefaults.put("InternalFrame.titleFont", defaultBoldFont);
        }

        // Only components created after these puts pick the fonts up from the defaults.
        if (defaultFont != null)
        {
            uiDefaults.put("CheckBox.font", defaultFont);
            uiDefaults.put("Tree.font", defaultFont);
            uiDefaults.put("Viewport.font", defaultFont);
            uiDefaults.put("ProgressBar.font", defaultFont);
            uiDefaults.put("RadioButtonMenuItem.font", defaultFont);
            uiDefaults.put("ToolBar.font", defaultFont);
            uiDefaults.put("ColorChooser.font", defaultFont);
            uiDefaults.put("ToggleButton.font", defaultFont);
            uiDefaults.put("MenuItem.acceleratorFont", defaultFont);
            uiDefaults.put("Panel.font", defaultFont);
            uiDefaults.put("Menu.font", defaultFont);
            uiDefaults.put("RadioButtonMenuItem.acceleratorFont", defaultFont);
            uiDefaults.put("Menu.acceleratorFont", defaultFont);
            uiDefaults.put("CheckBoxMenuItem.acceleratorFont", defaultFont);
            uiDefaults.put("TableHeader.font", defaultFont);
            uiDefaults.put("OptionPane.font", defaultFont);
            uiDefaults.put("MenuBar.font", defaultFont);
            uiDefaults.put("Button.font", defaultFont);
            uiDefaults.put("Label.font", defaultFont);
            uiDefaults.put("InternalFrame.titleFont", defaultFont);
            uiDefaults.put("ScrollPane.font", defaultFont);
            uiDefaults.put("MenuItem.font", defaultFont);
            uiDefaults.put("ToolTip.font", defaultFont);
            uiDefaults.put("List.font", defaultFont);
            uiDefaults.put("Table.font", defaultFont);
            uiDefaults.put("TabbedPane.font", defaultFont);
            uiDefaults.put("RadioButton.font", defaultFont);
            uiDefaults.put("CheckBoxMenuItem.font", defaultFont);
            uiDefaults.put("PopupMenu.font", defaultFont);
            uiDefaults.put("TitledBorder.font", defaultFont);
            uiDefaults.put("TextField.font", defaultFont);
            uiDefaults.put("EditorPane.font", defaultFont);
            uiDefaults.put("ComboBox.font", defaultFont);
            uiDefaults.put("TextPane.font", defaultFont);
            uiDefaults.put("FormattedTextField.font", defaultFont);
        }

        if (defaultFixedFont != null)
        {
            uiDefaults.put("TextArea.font", defaultFont);
            // The password field and spinner get the monospaced font.
            uiDefaults.put("PasswordField.font", defaultFixedFont);
            uiDefaults.put("Spinner.font", defaultFixedFont);
        }

        if (DEBUG_UI)
        {
            // This getLogger call also creates the logger that the next line reads from the field.
            if (CTToolkit.getLogger().isDebug1On()) {
                CTToolkit.logger.debug1("DEBUG_UI Activated");
            }

            //Register a RepaintManager that checks for EDT thread
            if (SwingUtilities.isEventDispatchThread())
            {
                // The repaint manager is always installed on the event dispatch thread: directly
                // when already on it, otherwise through invokeAndWait, which blocks until it is
                // installed.
                RepaintManager.setCurrentManager(new CTRepaintManager());
            }
            else
            {
                // If installing fails or the wait is interrupted, the exception is dropped and
                // startup goes on with the previous repaint manager.
                try {
                    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
                        RepaintManager.setCurrentManager(new CTRepaintManager());
                    }});
                } catch (InvocationTargetException ignore) {
                } catch (InterruptedException ignore) {
                }
            }
        }
        else
        {
            if (CTToolkit.getLogger().isDebug1On()) {
                CTToolkit.logger.debug1("DEBUG_UI not activated");
            }
        }
    }
}

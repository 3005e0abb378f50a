/*
 * Builds and runs the main desktop window: an outlook bar of application shortcuts beside a
 * scrollable desktop of internal application frames, a log console under the desktop, a status bar
 * with a time zone label, a toolbar and a menu bar. Call initDesktopFrame after construction. It
 * must create the desktop before the menus, because the menu bars embed the desktop's own menu,
 * and it must create the application submenu before buildOutlookBar fills it. When an application
 * frame gains or loses focus, internalFrameActivated and internalFrameDeactivated swap the menu
 * bar, toolbar, title, add-in menu, time zone text and the shared static helpset. The File and
 * View menus are cleared and rebuilt each time they open, so they follow the selected frame and
 * the current layout.
 */
package com.caldazo.gui.desktop;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.border.CTSmallBevelBorder;
import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTButtonHelper;
import com.caldazo.gui.control.CTCheckBoxMenuItem;
import com.caldazo.gui.control.CTConsolePane;
import com.caldazo.gui.control.CTMenu;
import com.caldazo.gui.control.CTMenuBar;
import com.caldazo.gui.control.CTMenuItem;
import com.caldazo.gui.control.CTOutlookBar;
import com.caldazo.gui.control.CTOutlookBarCategory;
import com.caldazo.gui.control.CTOutlookButton;
import com.caldazo.gui.control.CTPopupMenu;
import com.caldazo.gui.control.CTToolBar;
import com.caldazo.gui.desktop.addin.CTAddIn;
import com.caldazo.gui.desktop.addin.CTAddInManager;
import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.gui.desktop.application.CTApplicationManager;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.desktop.control.CTScrollDesktopPane;
import com.caldazo.gui.desktop.service.CTLogService;
import com.caldazo.gui.desktop.service.CTServiceManager;
import com.caldazo.gui.desktop.timezone.control.CTTZDesktopLabel;
import com.caldazo.gui.dialog.CTAboutBox;
import com.caldazo.gui.dialog.CTChoiceDialog;
import com.caldazo.gui.form.CTFrame;
import com.caldazo.gui.form.CTSplitPane;
import com.caldazo.gui.help.CTDefaultHelpManagerFactory;
import com.caldazo.gui.help.spi.CTHelpManager;
import com.caldazo.gui.plaf.basic.CTSplitpaneUI;
import com.caldazo.gui.util.CTBrandingHelper;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class CTDesktopFrame extends CTFrame {

    /**
     * Count handed, together with the five menus from getMenus, to
     * CTDesktopMenuBar.addDefaultMenus, both for application frame menu bars and for the desktop's
     * own menu bar.
     */
    public static final int LEADING_DESKTOP_FRAME_MENUS = 2;

    /**
     * The local path for the menu items.
     */
    public static final String MENUS_RESOURCE = "gui/desktop/Menu";

    /**
     * The local path for the toolbar items.
     */
    public static final String TOOLBAR_RESOURCE = "gui/desktop/ToolBar";

    /**
     * The name of the HelpManager helpset currently active
     */
    public static String helpset = null;

    /**
     * Appended to helpset to name the index help; an active application of class a.b.App makes the
     * Index item ask for a.b.App.index.
     */
    private static final String HELP_INDEX_SUFFIX = ".index";

    /**
     * Appended to helpset to name the content help, used by the Contents item and the toolbar help
     * button; with a.b.App active the request is a.b.App.content.
     */
    private static final String HELP_CONTENT_SUFFIX = ".content";

    private static final String DEFAULT_HELP_INDEX = "desktop"
            + HELP_INDEX_SUFFIX;

    private static final String DEFAULT_HELP_CONTENT = "desktop"
            + HELP_CONTENT_SUFFIX;

    /**
     * Fixed names passed to displayExternalHelpset by the Documentation, Wiki and Media items;
     * unlike the index and content names they do not change with the active application.
     */
    private static final String DOCUMENTATION_HELP_CONTENT = "desktop.documentation";

    private static final String WIKI_HELP_CONTENT = "desktop.wiki";

    private static final String MEDIA_HELP_CONTENT = "desktop.media";

    private CTAboutBox aboutBox;

    private CTMenuBar defaultMenuBar;

    private CTDesktopToolBar defaultToolBar;

    /**
     * The main desktop component which contains all the frames
     */
    private CTScrollDesktopPane desktop;

    private CTDesktopStatusBar statusBar;

    private CTTZDesktopLabel tzLabel;

    private CTOutlookBar outlookBar;

    /**
     * Exit policy recorded by setDefaultCloseOperation; the window itself stays
     * DO_NOTHING_ON_CLOSE. While this keeps its initial value, exitForm returns at once, so
     * closing the window, the Exit item and the exit button have no effect.
     */
    private int closeOperation = JFrame.DO_NOTHING_ON_CLOSE;

    /**
     * Application of the focused frame, set in internalFrameActivated and reset to null in
     * internalFrameDeactivated.
     */
    private CTUIApplication currentApplication = null;

    /**
     * Toolbar in use: the default one at start, then the toolbar of the last activated application
     * frame. The View menu and the show and hide methods act on whichever toolbar is stored here.
     */
    private CTDesktopToolBar currentToolBar;

    private CTServiceManager servManager;

    private CTSplitPane messageSplitPane;

    private CTConsolePane messagePane;

    private CTSplitPane horizSplitPane;

    /**
     * Divider position saved by hideOutlookBar and restored by showOutlookBar.
     */
    private int outlookBarSize;

    /**
     * Initial divider position, in pixels, between the desktop and the console below it.
     */
    private int messagePanelHeight = 600;

    private CTPopupMenu popupMenu;

    private CTLogService log = null;

    private CTDesktopMenu fileMenu;

    private CTDesktopMenu viewMenu;

    private CTMenu addInMenu;

    private CTMenu applicationMenu;

    private CTDesktopMenu helpMenu;

    private CTMenuItem exitMenuItem;

    private CTMenuItem aboutMenuItem;

    private CTMenuItem indexMenuItem;

    private CTMenuItem contentMenuItem;

    private CTMenuItem documentationMenuItem;

    private CTMenuItem wikiMenuItem;

    private CTMenuItem mediaMenuItem;

    private final CTLogger logger = LoggingManager
            .getLogger(CTDesktopFrame.class);

    /**
     * Construct a desktop frame. This components serves as the main container
     * of all application windows.
     */
    public CTDesktopFrame() {
        // The window title starts as the product suite name; internalFrameActivated puts the
        // application title in front of it.
        super(CTBrandingHelper.getProductSuite());
        // Calls the superclass directly, so the overriding setDefaultCloseOperation is bypassed
        // and closeOperation keeps DO_NOTHING_ON_CLOSE.
        super.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    }

    /**
     * Initializes a desktop frame.
     */
    public void initDesktopFrame() {

        setIconImage(CTBrandingHelper.getFrameIcon().getImage());

        // Must come before buildLogMessagePane, which looks up the logging service through this
        // manager.
        servManager = CTDesktopToolkit.getDesktopToolkit().getServiceManager();

        // add main content

        addHorizSplitPane();

        // The console pane must exist before buildMessageSplitPane, which stacks the desktop over
        // the console and replaces the right side of the split pane created just above.
        buildLogMessagePane();
        buildMessageSplitPane();

        statusBar = new CTDesktopStatusBar();
        tzLabel = statusBar.getTimeZoneLabel();

        getContentPane().add(statusBar, BorderLayout.SOUTH);

        this.defaultToolBar = new CTDesktopToolBar();

        // The default toolbar carries only the exit and help buttons; application toolbars join
        // when a frame is activated.
        this.defaultToolBar.addDesktopFrameToolBar(getDefaultButtonToolBar());

        getContentPane().add(this.defaultToolBar, BorderLayout.NORTH);

        // initialize the menu bar

        currentToolBar = this.defaultToolBar;

        // initMenu reads desktop.getDesktopMenu(), so it must run after addHorizSplitPane has
        // created the desktop.
        this.defaultMenuBar = new CTMenuBar();
        initMenu(this.defaultMenuBar);

        setJMenuBar(this.defaultMenuBar);

        // This block is added to capture the system exit event
        addWindowListener(new WindowAdapter() {
            // Every close request goes through exitForm, which applies closeOperation and the
            // confirmation dialog; the window does not close by itself.
            @Override
            public void windowClosing(WindowEvent evt) {
                exitForm();
            }
        });

        // Built once here and shown again each time the About item is chosen.
        this.aboutBox = new CTAboutBox(this, true);
        this.aboutBox.setResizable(false);

        // buildOutlookBar fills applicationMenu, which initMenu created. The File and View menus
        // are filled once here so they have content before their first rebuild on opening.
        buildOutlookBar();
        buildFileMenu();
        buildViewMenu();

        // Fixed start size of 1200 by 850 pixels, centered before the window is shown.
        setSize(new Dimension(1200, 850));
        center();
        setVisible(true);
    }

    public CTScrollDesktopPane getDesktop() {
        return this.desktop;
    }

    /**
     * Reads the application manager's categories twice: the first pass puts one button per
     * application into the outlook bar, the second builds one submenu per category under the
     * application menu.
     */
    private void buildOutlookBar() {
        CTApplicationManager manager = CTDesktopToolkit.getDesktopToolkit()
                .getApplicationManager();
        Object[] categories = manager.getDesktopCategories().toArray();

        for (int i = 0; i < categories.length; i++) {
            CTDesktopCategory category = (CTDesktopCategory) categories[i];
            String categoryName = category.getName();
            Iterator apps = category.getApplications().iterator();

            while (apps.hasNext()) {
                CTUIApplication app = (CTUIApplication) apps.next();

                ImageIcon buttonIcon = app.getLargeIcon();

                CTOutlookButton button;

                // Applications without a large icon get a text-only button.
                if (buttonIcon == null) {
                    button = new CTOutlookButton(app.getName());
                } else {
                    button = new CTOutlookButton(app.getName(), buttonIcon);
                }

                String buttonToolTip = app.getDescription();

                // Null or empty descriptions leave the button without a tooltip.
                if (buttonToolTip != null && !"".equals(buttonToolTip)) {
                    button.setToolTipText(buttonToolTip);
                }

                // Clicking the button fires the same action that opens the application's primary
                // window from the application menu.
                button.addActionListener(app
                        .getAction("ACTION_OPEN_PRIMARY_WINDOW"));

                // Bar categories are matched by title, and a new category is added only when no
                // title matches, so the applications of one category share one group.
                boolean foundCat = false;
                int catCount = this.outlookBar.getCategoryCount();

                for (int index = 0; index < catCount; index++) {
                    CTOutlookBarCategory barCategory = this.outlookBar
                            .getCategory(index);

                    if (barCategory != null
                            && categoryName.equals(barCategory.getTitle())) {
                        barCategory.add(button);
                        foundCat = true;
                    }
                }

                if (!foundCat) {
                    CTOutlookBarCategory newCat = this.outlookBar
                            .addCategory(categoryName);
                    newCat.add(button);
                }
            }
        }

        // Second pass: each category becomes a submenu listing the open-window action of each of
        // its applications.
        for (int i = 0; i < categories.length; i++) {
            CTDesktopCategory category = (CTDesktopCategory) categories[i];
            String categoryName = category.getName();
            int added = 0;

            CTMenu menuCategory = new CTMenu(categoryName);
            menuCategory.setMnemonic(category.getMnemonic());

            Iterator apps = category.getApplications().iterator();

            while (apps.hasNext()) {
                CTUIApplication app = (CTUIApplication) apps.next();
                menuCategory.add(app
                        .getAction("ACTION_OPEN_PRIMARY_WINDOW"));
                added++;
            }

            // Categories with no applications are left out of the application menu.
            if (added != 0) {
                this.applicationMenu.add(menuCategory);
            }
        }
    }

    public CTDesktopStatusBar getStatusBar() {
        return this.statusBar;
    }

    public CTTZDesktopLabel getTimeZoneLabel() {
        return this.tzLabel;
    }

    /**
     * Builds the frame and places it on the desktop at its default layer; to choose a layer, use
     * buildApplicationFrame with the two-argument addApplicationFrame.
     */
    public CTApplicationFrame createApplicationFrame(CTUIApplication app) {
        CTApplicationFrame frame = buildApplicationFrame(app);
        addApplicationFrame(frame);

        return frame;
    }

    /**
     * Each frame gets its own menu bar seeded with the desktop menus and an empty toolbar;
     * internalFrameActivated later moves the desktop toolbars into it.
     */
    public CTApplicationFrame buildApplicationFrame(CTUIApplication app) {
        CTApplicationFrame frame = new CTApplicationFrame(app, this);
        CTDesktopMenuBar bar = new CTDesktopMenuBar();

        JMenu[] menus = getMenus();
        bar.addDefaultMenus(CTDesktopFrame.LEADING_DESKTOP_FRAME_MENUS, menus);
        frame.setDesktopMenuBar(bar);

        frame.setDesktopToolBar(new CTDesktopToolBar());

        return frame;
    }

    public void addApplicationFrame(CTApplicationFrame fr, Integer layer) {
        this.desktop.add(fr, layer);
    }

    public void addApplicationFrame(CTApplicationFrame fr) {
        this.desktop.add(fr);
    }

    /**
     * Called on every deactivation, so a fresh bar is built each time from the five desktop menus,
     * and the same menus are also handed to addDefaultMenus.
     */
    private CTDesktopMenuBar createDesktopMenuBar() {
        CTDesktopMenuBar menuBar = new CTDesktopMenuBar();

        menuBar.add(this.fileMenu);
        menuBar.add(this.viewMenu);
        menuBar.add(this.addInMenu);
        menuBar.add(this.desktop.getDesktopMenu());
        menuBar.add(this.helpMenu);

        JMenu[] menus = getMenus();
        menuBar.addDefaultMenus(CTDesktopFrame.LEADING_DESKTOP_FRAME_MENUS,
                menus);

        return menuBar;
    }

    /**
     * Returns the menus in the order they are added to the default bar: file, view, add-in,
     * desktop, help.
     */
    private JMenu[] getMenus() {
        return new JMenu[] { this.fileMenu, this.viewMenu, this.addInMenu,
                this.desktop.getDesktopMenu(), this.helpMenu };
    }

    public CTUIApplication getCurrentApplication() {
        return this.currentApplication;
    }

    /**
     * Placeholder for opening the Services preferences; currently does
     * nothing.
     */
    private void openServicesPrefs() {
    }

    /**
     * Creates the desktop menus and items and fills the help menu. A null bar returns before
     * anything is created, leaving every menu field null.
     */
    private void initMenu(CTMenuBar defaultMenuBar) {
        if (defaultMenuBar == null) {
            return;
        }

        this.fileMenu = new CTDesktopMenu(CTDesktopMenu.FRAME_MENU);
        this.fileMenu.loadResources(
                CTDesktopFrame.MENUS_RESOURCE, "file");
        // Opening the File menu clears it and runs buildFileMenu, so the preferences entry follows
        // the frame selected at that moment.
        this.fileMenu.addMenuListener(new MenuListener() {
            public void menuCanceled(MenuEvent e) {
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuSelected(MenuEvent e) {
                ((CTMenu) e.getSource()).removeAll();
                buildFileMenu();
            }
        });

        this.applicationMenu = new CTMenu();
        this.applicationMenu.loadResources(CTDesktopFrame.MENUS_RESOURCE,
                "application");

        this.viewMenu = new CTDesktopMenu(CTDesktopMenu.FRAME_MENU);
        this.viewMenu.loadResources(CTDesktopFrame.MENUS_RESOURCE,
                "view");
        // Opening the View menu clears it and rebuilds its two check boxes, so their ticks match
        // the current layout.
        this.viewMenu.addMenuListener(new MenuListener() {
            public void menuCanceled(MenuEvent e) {
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuSelected(MenuEvent e) {
                ((CTMenu) e.getSource()).removeAll();
                buildViewMenu();
            }
        });

        this.addInMenu = new CTDesktopMenu(true);
        this.addInMenu.loadResources(CTDesktopFrame.MENUS_RESOURCE,
                "addin");

        this.helpMenu = new CTDesktopMenu(true);
        this.helpMenu.loadResources(CTDesktopFrame.MENUS_RESOURCE,
                "help");

        this.aboutMenuItem = new CTMenuItem();
        this.aboutMenuItem.loadResources(CTDesktopFrame.MENUS_RESOURCE,
                "about");
        // The item label becomes the loaded text, followed by the product suite name and an
        // ellipsis.
        this.aboutMenuItem.setText(this.aboutMenuItem.getText() + " "
                + CTBrandingHelper.getProductSuite() + "...");
        this.aboutMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                buildAboutDialog();
            }
        });

        this.indexMenuItem = new CTMenuItem();
        this.indexMenuItem.loadResources(CTDesktopFrame.MENUS_RESOURCE,
                "index");
        this.indexMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                CTHelpManager manager = CTDefaultHelpManagerFactory
                        .getManager();

                // Without a help manager the item does nothing.
                if (manager == null) {
                    return;
                }

                // With no active application the desktop index is shown; otherwise the index named
                // after the application's class.
                if (CTDesktopFrame.helpset == null) {
                    manager.displayHelpset(DEFAULT_HELP_INDEX);
                } else {
                    manager.displayHelpset(helpset + HELP_INDEX_SUFFIX);
                }
            }
        });

        this.contentMenuItem = new CTMenuItem();
        this.contentMenuItem.loadResources(CTDesktopFrame.MENUS_RESOURCE,
                "content");
        this.contentMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                CTHelpManager manager = CTDefaultHelpManagerFactory
                        .getManager();

                if (manager == null) {
                    return;
                }

                if (CTDesktopFrame.helpset == null) {
                    manager.displayHelpset(DEFAULT_HELP_CONTENT);
                } else {
                    manager.displayHelpset(helpset + HELP_CONTENT_SUFFIX);
                }
            }
        });

        this.exitMenuItem = new CTMenuItem();
        this.exitMenuItem.loadResources(CTDesktopFrame.MENUS_RESOURCE,
                "exit");
        this.exitMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                exitForm();
            }
        });

        this.helpMenu.add(this.aboutMenuItem);
        this.helpMenu.add(new JSeparator());
        this.helpMenu.add(this.contentMenuItem);
        this.helpMenu.add(this.indexMenuItem);

        this.documentationMenuItem = new CTMenuItem();
        this.documentationMenuItem.loadResources(
                CTDesktopFrame.MENUS_RESOURCE, "documentation");
        this.documentationMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                CTHelpManager manager = CTDefaultHelpManagerFactory
                        .getManager();

                if (manager == null) {
                    return;
                }
                // Opens an external helpset by a fixed name, whatever application is active.
                manager.displayExternalHelpset(DOCUMENTATION_HELP_CONTENT);
            }
        });

        this.wikiMenuItem = new CTMenuItem();
        this.wikiMenuItem
                .loadResources(CTDesktopFrame.MENUS_RESOURCE, "wiki");
        this.wikiMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                CTHelpManager manager = CTDefaultHelpManagerFactory
                        .getManager();

                if (manager == null) {
                    return;
                }
                manager.displayExternalHelpset(WIKI_HELP_CONTENT);
            }
        });

        this.mediaMenuItem = new CTMenuItem();
        this.mediaMenuItem
                .loadResources(CTDesktopFrame.MENUS_RESOURCE, "media");
        this.mediaMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                CTHelpManager manager = CTDefaultHelpManagerFactory
                        .getManager();

                if (manager == null) {
                    return;
                }
                manager.displayExternalHelpset(MEDIA_HELP_CONTENT);
            }
        });

        this.helpMenu.add(this.documentationMenuItem);
        this.helpMenu.add(this.wikiMenuItem);
        this.helpMenu.add(this.mediaMenuItem);

        // Starts the add-in menu with desktop-wide actions, as no application is active yet.
        buildAddInMenu(null);

        defaultMenuBar.add(this.fileMenu);
        defaultMenuBar.add(this.viewMenu);
        defaultMenuBar.add(this.addInMenu);
        // The desktop pane supplies its own menu, placed between the add-in and help menus.
        defaultMenuBar.add(this.desktop.getDesktopMenu());
        defaultMenuBar.add(this.helpMenu);
    }

    /**
     * Appends entries without clearing fileMenu, so a caller must clear it first, as the File menu
     * listener does. initDesktopFrame calls it once while the menu is still empty.
     */
    private void buildFileMenu() {

        // The application submenu filled by buildOutlookBar comes first.
        this.fileMenu.add(this.applicationMenu);

        ResourceBundle menuItems = ResourceBundle
                .getBundle("resources.gui.desktop.FileMenuItems");

        // Each bundle value must name a CTMenuItem subclass with a public no-argument constructor.
        // Classes that cannot be found or created are logged and skipped, and item order follows
        // the bundle's key enumeration.
        for (Enumeration keys = menuItems.getKeys(); keys.hasMoreElements();) {
            String className = (String) menuItems
                    .getObject((String) keys.nextElement());
            CTMenuItem item = null;
            try {
                item = (CTMenuItem) Class.forName(className).newInstance();
                this.fileMenu.add(item);
            } catch (InstantiationException ie) {
                logger.error(ie);
            } catch (IllegalAccessException iae) {
                logger.error(iae);
            } catch (ClassNotFoundException cnfe) {
                logger.error(cnfe);
            }
        }

        final CTMenuItem servicesPrefs = new CTMenuItem();
        servicesPrefs.loadResources(CTDesktopFrame.MENUS_RESOURCE,
                "servicesprefs");
        servicesPrefs.setEnabled(false);
        servicesPrefs.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                openServicesPrefs();
            }
        });

        // preference command

        Action prefsAction = null;
        // The preferences action comes from the application of the selected desktop frame. With no
        // frame selected, or an application without that action, no entry is added.
        CTApplicationFrame frame = (CTApplicationFrame) this.desktop
                .getSelectedFrame();

        if (frame != null) {
            CTUIApplication app = frame.getApplication();
            prefsAction = app
                    .getAction("ACTION_OPEN_PREFERENCES");
            if (prefsAction != null) {
                this.fileMenu.add(prefsAction);
            }
        }

        // separator

        this.fileMenu.add(new JSeparator());

        // exit command

        this.fileMenu.add(this.exitMenuItem);
    }

    /**
     * Prepare the view menu; if an item is selected the element is shown,
     * otherwise it is removed from the form.
     */
    private void buildViewMenu() {
        CTCheckBoxMenuItem hideOutlookBar;

        // The box is ticked when the split pane holding the outlook bar is in the content pane at
        // the moment the menu opens.
        if (SwingUtilities.isDescendingFrom(this.horizSplitPane,
                getContentPane())) {
            hideOutlookBar = new CTCheckBoxMenuItem("", true);
        } else {
            hideOutlookBar = new CTCheckBoxMenuItem("", false);
        }

        hideOutlookBar.loadResources(CTDesktopFrame.MENUS_RESOURCE,
                "hideshortcut");
        // Ticking shows the bar and unticking hides it; the next opening of the menu rebuilds this
        // item from the new layout.
        hideOutlookBar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                CTCheckBoxMenuItem item = (CTCheckBoxMenuItem) ae.getSource();
                if (item.isSelected()) {
                    showOutlookBar();
                } else {
                    hideOutlookBar();
                }
            }
        });

        this.viewMenu.add(hideOutlookBar);

        CTCheckBoxMenuItem hideToolBar;

        // Same test for the toolbar in use, which after an activation is the application frame's
        // toolbar.
        if (SwingUtilities.isDescendingFrom(this.currentToolBar,
                getContentPane())) {
            hideToolBar = new CTCheckBoxMenuItem("", true);
        } else {
            hideToolBar = new CTCheckBoxMenuItem("", false);
        }

        hideToolBar.loadResources(CTDesktopFrame.MENUS_RESOURCE,
                "hidetoolbar");
        hideToolBar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                CTCheckBoxMenuItem item = (CTCheckBoxMenuItem) ae.getSource();
                if (item.isSelected()) {
                    showToolBar();
                } else {
                    hideToolBar();
                }
            }
        });

        this.viewMenu.add(hideToolBar);
    }

    /**
     * context is null for desktop-wide actions, or the active CTUIApplication. Each registered
     * add-in is asked for its actions for that context, and add-ins returning null add nothing.
     */
    private void buildAddInMenu(Object context) {
        boolean added = false;

        // Cleared first because this runs on every activation and deactivation.
        this.addInMenu.removeAll();

        CTAddInManager manager = CTDesktopToolkit.getDesktopToolkit()
                .getAddInManager();

        for (Iterator iterator = manager.iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();

            CTAddIn addin = manager.lookupAddIn(key);

            Action[] actions = addin.getMenuActions(context);

            if (actions == null) {
                continue;
            }

            for (int i = 0; i < actions.length; i++) {
                this.addInMenu.add(actions[i]);
                added = true;
            }
        }

        // The menu is enabled only if some add-in contributed at least one action.
        if (added) {
            this.addInMenu.setEnabled(true);
        } else {
            this.addInMenu.setEnabled(false);
        }
    }

    /**
     * validate brings the divider location up to date before it is saved, so showOutlookBar can
     * restore the same width.
     */
    private void hideOutlookBar() {
        this.horizSplitPane.validate();
        this.outlookBarSize = this.horizSplitPane.getDividerLocation();
        getContentPane().remove(this.horizSplitPane);

        // The right side of the split pane, either the console split or the bare desktop, takes
        // the center directly.
        getContentPane().add(this.horizSplitPane.getRightComponent(),
                BorderLayout.CENTER);
        validate();
    }

    private void showOutlookBar() {
        // Moves back whichever of the message split or the desktop sits in the frame; on a
        // horizontal split, setBottomComponent sets the right side.
        if (SwingUtilities.isDescendingFrom(this.messageSplitPane, this)) {
            getContentPane().remove(this.messageSplitPane);
            this.horizSplitPane.setBottomComponent(this.messageSplitPane);
        } else {
            getContentPane().remove(this.desktop);
            this.horizSplitPane.setBottomComponent(this.desktop);
        }

        getContentPane().add(this.horizSplitPane, BorderLayout.CENTER);

        // Restores the outlook bar width saved by hideOutlookBar.
        this.horizSplitPane.setDividerLocation(this.outlookBarSize);
        validate();
    }

    private void hideToolBar() {
        getContentPane().remove(this.currentToolBar);
        validate();
    }

    private void showToolBar() {
        // Re-adds the current toolbar at the top and makes it visible.
        getContentPane().add(this.currentToolBar, BorderLayout.NORTH);
        this.currentToolBar.setVisible(true);
        validate();
    }

    private void buildAboutDialog() {
        this.aboutBox.setVisible(true);
    }

    /**
     * Builds desktop places. These include: outlook bar and desktop.
     */
    private void addHorizSplitPane() {

        // Outlook bar on the left, desktop on the right; buildMessageSplitPane later replaces the
        // right side with the desktop and console pair.
        this.horizSplitPane = new CTSplitPane(JSplitPane.HORIZONTAL_SPLIT, false);
        this.horizSplitPane.setUI(new CTSplitpaneUI());
        this.horizSplitPane.setBorder(null);

        this.desktop = new CTScrollDesktopPane();

        // A background panel is installed only when the branding supplies no background image.
        if (CTBrandingHelper.getBackgroundImage() == null) {
            this.desktop.setBackgroundPanel(new CTDesktopBackgroundPane());
        }
        this.desktop.setBorder(null);
        this.desktop.setAutoscrolls(false);

        this.horizSplitPane.setRightComponent(this.desktop);

        this.outlookBar = new CTOutlookBar();
        this.outlookBar.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        this.outlookBar.setBorder(new CTSmallBevelBorder(1, 1));

        // The 150-pixel minimum width stops the split divider from squeezing the outlook bar below
        // that size.
        this.outlookBar.setPreferredSize(new Dimension(150, 800));
        this.outlookBar.setMinimumSize(new Dimension(150, 800));
        this.horizSplitPane.setLeftComponent(this.outlookBar);

        getContentPane().add(this.horizSplitPane, BorderLayout.CENTER);
    }

    private void buildMessageSplitPane() {
        this.messageSplitPane = new CTSplitPane(JSplitPane.VERTICAL_SPLIT);

        // The desktop goes on top of the console, and the pair takes the desktop's place beside
        // the outlook bar.
        this.messageSplitPane.setTopComponent(this.desktop);
        this.messageSplitPane.setBottomComponent(this.messagePane);
        // The console starts 600 pixels below the top of the split.
        this.messageSplitPane.setDividerLocation(this.messagePanelHeight);
        this.horizSplitPane.setRightComponent(this.messageSplitPane);
        // A weight of 0.8 gives the desktop 80 percent of any resize: when the window grows by 100
        // pixels, the desktop gains 80 and the console 20.
        this.messageSplitPane.setResizeWeight(0.8d);
        this.messageSplitPane.setBorder(null);
        // The panes are laid out again only when the divider is released, not while it is being
        // dragged.
        this.messageSplitPane.setContinuousLayout(false);
    }

    private void buildLogMessagePane() {
        this.messagePane = new CTConsolePane();
        // The console is attached only if a service named Logging is registered.
        this.log = (CTLogService) this.servManager.lookUpService("Logging");
        if (this.log != null) {
            this.log.setConsole(this.messagePane);
        }
    }

    /**
     * Set the default close operation on the frame.
     * 
     */
    @Override
    public void setDefaultCloseOperation(int operation) {
        // The window stays DO_NOTHING_ON_CLOSE; the requested value is only remembered for
        // exitForm.
        super.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.closeOperation = operation;
    }

    /**
     * Exit the Form; shutdown the app if the user accepts.
     */
    private void exitForm() {

        // Under the DO_NOTHING_ON_CLOSE policy, exit requests are ignored and no dialog is shown.
        if (this.closeOperation == JFrame.DO_NOTHING_ON_CLOSE) {
            return;
        }

        JInternalFrame[] list = this.desktop.getAllFrames();

        boolean frameDisplayed = false;

        // Any showing internal frame selects the confirmation text about active applications.
        for (int tmp = 0; tmp < list.length; tmp++) {
            if (list[tmp].isShowing()) {
                frameDisplayed = true;
                break;
            }
        }

        ResourceBundle exitBundle = ResourceBundle
                .getBundle("resources.gui.desktop.Exit");

        if (frameDisplayed) {
            // Declining either question cancels the exit.
            if (!CTChoiceDialog.createInstance(this).askYesNo(
                    exitBundle.getString("dialogTitle"),
                    exitBundle.getString("confirm.activeApps"))) {
                return;
            }
        } else {
            if (!CTChoiceDialog.createInstance(this).askYesNo(
                    exitBundle.getString("dialogTitle"),
                    exitBundle.getString("confirm.noActiveApps"))) {
                return;
            }
        }

        // The toolkit is shut down before the JVM exits.
        CTDesktopToolkit.getDesktopToolkit().shutdown();
        System.exit(0);
    }

    /**
     * Obtain the button tool bar.
     * 
     * @return CTToolBar
     */
    private CTToolBar getDefaultButtonToolBar() {
        // Both buttons are built from the toolbar resource. The exit button calls exitForm, and
        // the help button opens content help the same way the Contents item does.
        CTButton exitButton = CTButtonHelper.createButton(
                CTDesktopFrame.TOOLBAR_RESOURCE, "exit");
        CTButton helpButton = CTButtonHelper.createButton(
                CTDesktopFrame.TOOLBAR_RESOURCE, "help");

        CTToolBar toolBar = new CTToolBar();

        // add the exit button to the tool bar

        toolBar.add(exitButton);
        toolBar.add(helpButton);

        // exit button

        exitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                exitForm();
            }
        });

        helpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                CTHelpManager manager = CTDefaultHelpManagerFactory
                        .getManager();

                if (manager == null) {
                    return;
                }

                if (CTDesktopFrame.helpset == null) {
                    manager.displayHelpset(DEFAULT_HELP_CONTENT);
                } else {
                    manager.displayHelpset(helpset + HELP_CONTENT_SUFFIX);
                }
            }
        });

        return toolBar;
    }

    /**
     * Stores the shared static helpset read by the help actions. A non-null name enables the index
     * and content items; null leaves their enabled state unchanged.
     */
    private void setHelpset(String helpsetparam) {
        CTDesktopFrame.helpset = helpsetparam;
        if (CTDesktopFrame.helpset != null) {
            this.indexMenuItem.setEnabled(true);
            this.contentMenuItem.setEnabled(true);
        }
    }

    /**
     * Called when an application frame gains focus: it swaps in the frame's menu bar and toolbar,
     * and points help, add-ins, the title and the time zone label at the frame's application.
     */
    public void internalFrameActivated(CTApplicationFrame frame) {
        invalidate();
        setTitle(frame.getApplication().getTitle() + " - "
                + CTBrandingHelper.getProductSuite());

        // The helpset is the application's class name, so help requests append .index or .content
        // to it.
        String name = frame.getApplication().getClass().getName();
        setHelpset(name);

        if (CTToolkit.getLogger().isDebug1On()) {
            CTToolkit.getLogger().debug1("Activate helpset:" + name);
        }

        CTDesktopMenuBar menuBar = frame.getDesktopMenuBar();
        menuBar.refresh();

        setJMenuBar(menuBar);

        // The desktop toolbars move from the outgoing toolbar into the frame's toolbar.
        Component[] desktopToolBars = this.currentToolBar.getDesktopToolBars();

        CTDesktopToolBar toolBar = frame.getDesktopToolBar();
        toolBar.addDesktopToolBars(desktopToolBars);

        // The frame's toolbar replaces the current one only if that toolbar was shown, so a
        // toolbar hidden from the View menu stays hidden; JFrame.remove forwards to the content
        // pane.
        if (SwingUtilities.isDescendingFrom(this.currentToolBar, getContentPane())) {
            remove(this.currentToolBar);
            getContentPane().add(toolBar, BorderLayout.NORTH);
        }

        toolBar.setApplicationToolBarsVisible(true);

        this.currentToolBar = toolBar;

        CTUIApplication appl = frame.getApplication();

        this.currentApplication = appl;

        buildAddInMenu(appl);

        // The status bar shows the application's current time zone policy.
        this.tzLabel.setText(appl.getTimeZoneManager().getCurrentPolicy()
                .getPolicy());

        validate();
    }

    /**
     * Called when no application frame has focus. It restores the desktop title, a fresh menu bar,
     * the desktop-wide add-in actions and the default time zone, clears the helpset, and hides the
     * application toolbars on the toolbar that stays in place.
     */
    public void internalFrameDeactivated() {
        invalidate();

        setTitle(CTBrandingHelper.getProductSuite());

        setHelpset(null);

        setJMenuBar(createDesktopMenuBar());

        this.currentToolBar.setApplicationToolBarsVisible(false);

        this.currentApplication = null;

        buildAddInMenu(null);

        this.tzLabel.setText(CTDesktopToolkit.getDesktopToolkit()
                .getTimeZoneManager().getDefaultPolicy().getPolicy());

        validate();
    }
}

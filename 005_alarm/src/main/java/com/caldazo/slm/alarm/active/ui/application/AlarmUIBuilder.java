package com.caldazo.slm.alarm.active.ui.application;

import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopMenuBar;
import com.caldazo.gui.desktop.CTDesktopToolBar;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.dialog.async.AsyncTaskMonitor;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.slm.alarm.active.ui.filter.GenericAlarmFilter;
import com.caldazo.slm.alarm.active.ui.menus.AlarmMDIMenu;
import com.caldazo.slm.alarm.active.ui.table.AlarmTableLoader;
import com.caldazo.slm.alarm.active.ui.table.AlarmTableModel;
import com.caldazo.slm.alarm.active.ui.table.AlarmTablePanel;
import com.caldazo.slm.alarm.active.ui.toolbar.AlarmUIToolbar;
import com.caldazo.sm.slm.ui.control.toolbar.ContextualToolbarFactory;
import com.caldazo.sm.slm.ui.menu.ContextualMenuFactory;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.WindowConstants;

/**
 * <p>
 * Object responsible for creating the alarm application. It is created by {@link AlarmUIManager}
 * </p>
 */
public final class AlarmUIBuilder {

	/**
	 * The main Panel containing all UI elements for alarm
	 */
	private AlarmTablePanel tablePanel = null;

	/**
	 * Resource bundle
	 */
	private final CTUILocalResource bundle = AlarmUIBundle.getUILocalResource();

	/**
	 * Default constructor
	 */
	public AlarmUIBuilder() {
	}

	/**
	 * Builds the active alarms GUI application
	 * 
	 * @param desktopFrame
	 *            the desktop frame
	 * @param uiApplication
	 *            the application
	 * @return The application frame ready to be used later in a desktop environment
	 * @throws IllegalArgumentException
	 *             if either uiApplication or the desktopFrame is null
	 */
	public CTApplicationFrame buildApplication(CTDesktopFrame desktopFrame, CTUIApplication uiApplication) {
		// Both arguments are checked before any frame is built, so a null never leaves a
		// half-built frame behind.
		if (desktopFrame == null)
			throw new IllegalArgumentException("The desktop frame is null");
		if (uiApplication == null)
			throw new IllegalArgumentException("The ui application is null");
		CTApplicationFrame applicationFrame = desktopFrame.buildApplicationFrame(uiApplication);
		CTDesktopMenuBar desktopMenubar = applicationFrame.getDesktopMenuBar();
		// Menu and toolbar are attached before the content is built, so they exist when the
		// initial load starts.
		addMenuToDesktop(desktopMenubar);
		CTDesktopToolBar desktopToolbar = applicationFrame.getDesktopToolBar();
		addToolbarToDesktop(desktopToolbar);
		initializeContainer(applicationFrame);
		applicationFrame.setTitle(uiApplication.getName());
		applicationFrame.setFrameIcon(uiApplication.getSmallIcon());
		// Closing only hides the frame; the manager keeps the same instance and shows it again
		// instead of rebuilding.
		applicationFrame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		return applicationFrame;
	}

	// MENUS
	/**
	 * @param desktopMenubar
	 *            - the desktop main menu bar
	 */
	protected void addMenuToDesktop(CTDesktopMenuBar desktopMenubar) {
		// create the main menu for this service and adds it to the menu bar
		ContextualMenuFactory factory = ContextualMenuFactory.getContextualMenuFactory();
		// The cast assumes the factory returns an instance of the requested class.
		AlarmMDIMenu menu = (AlarmMDIMenu) factory.makeContextualMenu(AlarmMDIMenu.class);
		// Index 0 puts the alarm menu first in the desktop menu bar.
		desktopMenubar.add(menu, 0);
	}

	// TOOLBAR
	/**
	 * @param desktopToolbar
	 *            - the desktop main tool bar
	 */
	protected void addToolbarToDesktop(CTDesktopToolBar desktopToolbar) {
		// create the toolbar for this service and adds it to the tool bar
		ContextualToolbarFactory factory = ContextualToolbarFactory.getContextualToolbarFactory();
		AlarmUIToolbar toolbar = (AlarmUIToolbar) factory.makeContextualToolbar(AlarmUIToolbar.class);
		desktopToolbar.addApplicationToolBar(toolbar);
	}

	// APPLICATION
	/**
	 * Creates and stores the UI containers
	 * 
	 * @param applicationFrame
	 *            - the application frame
	 */
	protected void initializeContainer(CTApplicationFrame applicationFrame) {
		// create table panel with its filter
		tablePanel = new AlarmTablePanel(new GenericAlarmFilter());
		// create main UI container and attach all panels
		CTPanel panel = new CTPanel(new BorderLayout());
		// A 3 pixel empty margin on every side separates the table from the frame edge.
		panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		// Add the alarm table panel
		panel.add(tablePanel, BorderLayout.CENTER);
		// set in the application frame
		Container cp = applicationFrame.getContentPane();
		// The content pane layout is replaced so the panel added at CENTER fills the whole frame.
		cp.setLayout(new BorderLayout());
		cp.add(panel, BorderLayout.CENTER);
		// load data
		loadAlarmView();
	}

	/**
	 * Loads the alarms associated with the current filter conditions. The request is executed in a background thread
	 * which is responsible for updating the model when the data has been retrieved
	 */
	private void loadAlarmView() {
		// check whether the table panel is in a good state
		if (tablePanel == null)
			throw new IllegalStateException("The table panel is null");
		// prepare data model to load data
		AlarmTableModel model = (AlarmTableModel) tablePanel.getAlarmTable().getModel();
		// The loader fills the table model asynchronously; the monitor shows a progress dialog
		// owned by the desktop frame while it runs.
		AlarmTableLoader task = new AlarmTableLoader(model);
		AsyncTaskMonitor monitor = new AsyncTaskMonitor(CTDesktopToolkit.getDesktopToolkit().getDesktopFrame(), task,
				0, 1000, true);
		monitor.getAsyncProgressDialog().setTitle(bundle.loadString("slm.alarm.loader.title"));
		monitor.start();
	}
}

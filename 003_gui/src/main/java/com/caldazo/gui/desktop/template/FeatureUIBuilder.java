package com.caldazo.gui.desktop.template;

import com.caldazo.gui.control.CTTextArea;
import com.caldazo.gui.control.CTTree;
import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopMenuBar;
import com.caldazo.gui.desktop.CTDesktopToolBar;
import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTSplitPane;
import com.caldazo.gui.form.CTTitlePanel;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;

/**
 * The Feature application builder class.
 */
public final class FeatureUIBuilder {
	/**
	 * Builds the application frame of the feature.
	 * 
	 * @param desktopFrame Is the CTDesktopFrame object used to build the
	 *            Application Frame.
	 * @param uiApplication Is the UI application object the frame is built
	 *            for.
	 * @return An instance of CTApplicationFrame after further custmozation added
	 *         to it.
	 */
	public CTApplicationFrame buildApplication(CTDesktopFrame desktopFrame,
			CTUIApplication uiApplication) {

		// Both arguments are required; null fails fast before anything is added to the desktop.
		if (desktopFrame == null) {
			throw new IllegalArgumentException("The desktop frame is null");
		}

		if (uiApplication == null) {
			throw new IllegalArgumentException("The ui application is null");
		}

		CTApplicationFrame applicationFrame = desktopFrame
				.buildApplicationFrame(uiApplication);

		CTDesktopMenuBar desktopMenubar = applicationFrame
				.getDesktopMenuBar();

		addMenuToDesktop(desktopMenubar);

		CTDesktopToolBar desktopToolbar = applicationFrame
				.getDesktopToolBar();

		addToolbarToDesktop(desktopToolbar);

		// The menu and toolbar hooks run before the content pane is filled in.
		initializeContainer(applicationFrame);

		applicationFrame.setTitle(uiApplication.getName());
		applicationFrame.setFrameIcon(uiApplication.getSmallIcon());
		// Closing only hides the frame, so FeatureUIManager can show the same instance again.
		applicationFrame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

		return applicationFrame;
	}

	/**
	 * Add custom menu items to the desktop menu bar.
	 * 
	 * @param desktopMenubar the desktop menu bar.
	 */
	protected void addMenuToDesktop(CTDesktopMenuBar desktopMenubar) {
	}

	/**
	 * Add custom tool bar button to the desktop tool bar.
	 * 
	 * @param desktopToolbar the desktop tool bar.
	 */
	protected void addToolbarToDesktop(CTDesktopToolBar desktopToolbar) {
	}

	/**
	 * Initialises the feature content pane.
	 * 
	 * @param frame the application frame of the feature
	 */
	protected void initializeContainer(CTApplicationFrame frame) {
		Container container = frame.getContentPane();

		CTPanel mainPanel = new CTPanel(new BorderLayout());
		// A three-pixel empty margin on every side of the content.
		mainPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

		CTSplitPane split = new CTSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		split.setBorder(BorderFactory.createEmptyBorder());

		CTTitlePanel explorerPane = new CTTitlePanel("Explorer");
		explorerPane.setSelected(true);
		CTTree tree = new CTTree();
		explorerPane.setContent(tree);

		split.setLeftComponent(explorerPane);
		split.setRightComponent(new CTTextArea());

		mainPanel.add(split, BorderLayout.CENTER);

		// Sets a BorderLayout on the content pane so the panel fills the CENTER region.
		container.setLayout(new BorderLayout());
		container.add(mainPanel, BorderLayout.CENTER);
	}
}

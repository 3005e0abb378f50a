/*
 * Runs against the single desktop started by DesktopFixture, shared by every test through the
 * static fields set in start. Tests run in ascending name order and each one relies on the state
 * the earlier ones leave behind. Alpha is opened in job03 and Beta in job04, and both stay open,
 * so later tests expect two internal frames and re-activate Alpha when they need it. Every Swing
 * check runs on the event thread through the fixture. Any action that may open a modal dialog is
 * queued with later, so the test thread stays free to wait for that window. Menus are compared as
 * their item texts joined by '|'.
 */
package com.caldazo.gui.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.caldazo.gui.control.CTConsolePane;
import com.caldazo.gui.control.CTLoginStatus;
import com.caldazo.gui.control.CTMultiLineLabel;
import com.caldazo.gui.control.CTOutlookBar;
import com.caldazo.gui.control.CTOutlookBarCategory;
import com.caldazo.gui.desktop.control.CTTaskBarButton;
import com.caldazo.gui.desktop.service.CTLogService;
import com.caldazo.gui.desktop.timezone.control.CTTZDesktopLabel;
import com.caldazo.gui.dialog.CTAboutBox;
import com.caldazo.gui.dialog.CTChoiceDialog;
import com.caldazo.gui.dialog.CTMessageDialog;

/**
 * The desktop jobs, in the order a user meets them, on the desktop started by CTDesktopMain.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DesktopJobsTest {

	/**
	 * Set once in start; the fixture starts the desktop only once per JVM, so all tests see the
	 * same toolkit and frame.
	 */
	private static CTDesktopToolkit toolkit;

	private static CTDesktopFrame frame;

	@BeforeClass
	public static void start() throws Exception {
		toolkit = DesktopFixture.desktop();
		frame = toolkit.getDesktopFrame();
	}

	/**
	 * Each item text is followed by '|', and a null item (a separator) prints as "-"; a menu of
	 * Cascade, a separator and Close reads "Cascade|-|Close|".
	 */
	private static String menuTexts(JMenu menu) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < menu.getItemCount(); i++) {
			JMenuItem item = menu.getItem(i);
			b.append(item == null ? "-" : item.getText()).append('|');
		}
		return b.toString();
	}

	/**
	 * Returns the first top-level menu with that text and throws AssertionError if none matches;
	 * the text depends on which menus the frame currently holds.
	 */
	private static JMenu menu(String text) {
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
			if (text.equals(frame.getJMenuBar().getMenu(i).getText())) {
				return frame.getJMenuBar().getMenu(i);
			}
		}
		throw new AssertionError("no menu " + text);
	}

	/**
	 * Casts to TestApp, so it only works for the test applications; a name that is not registered
	 * gives null.
	 */
	private static TestApp app(String name) {
		return (TestApp) toolkit.getApplicationManager().lookupApplication(name);
	}

	/**
	 * Clicks the shortcut-bar button of that name later on the event thread, because opening an
	 * application may show a modal dialog (job12) that would block invokeAndWait.
	 */
	private static void open(final String name) throws Exception {
		DesktopFixture.later(new Runnable() {
			public void run() {
				DesktopFixture.button(frame.getContentPane(), name).doClick();
			}
		});
	}

	@Test
	public void job01_startShowsFrameMenusToolbarAndStatusBar() throws Exception {
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertTrue(frame.isShowing());
				assertEquals("Service Level Management", frame.getTitle());
				assertNotNull(frame.getIconImage());
				assertEquals("File|View|Add-ins|Window|Help|", menuBarTexts());
				// DesktopFixture sets the server time zone to Asia/Tokyo, whose short name gives
				// "JST".
				assertEquals("SERVER (JST)", ((CTTZDesktopLabel) DesktopFixture.find(frame.getContentPane(), CTTZDesktopLabel.class).get(0)).getText());
				assertEquals("ann ", ((CTLoginStatus) DesktopFixture.find(frame.getContentPane(), CTLoginStatus.class).get(0)).getText());
				// Closing the frame is left to the desktop's own confirmation, which job07
				// exercises.
				assertEquals(JFrame.DO_NOTHING_ON_CLOSE, frame.getDefaultCloseOperation());
			}
		});
	}

	private static String menuBarTexts() {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
			b.append(frame.getJMenuBar().getMenu(i).getText()).append('|');
		}
		return b.toString();
	}

	@Test
	public void job02_shortcutBarAndApplicationMenuListTheActiveApplicationsInOrder() throws Exception {
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				CTOutlookBar bar = (CTOutlookBar) DesktopFixture.find(frame.getContentPane(), CTOutlookBar.class).get(0);
				assertEquals(2, bar.getCategoryCount());
				assertEquals("Template", bar.getCategory(0).getTitle());
				CTOutlookBarCategory tests = bar.getCategory(1);
				assertEquals("Tests", tests.getTitle());
				List names = new ArrayList();
				for (int i = 0; i < tests.getComponentCount(); i++) {
					names.add(((AbstractButton) tests.getComponent(i)).getText());
				}
				assertEquals("[Alpha, Beta, Down]", names.toString());
				assertEquals("The Beta test application", ((AbstractButton) tests.getComponent(1)).getToolTipText());
				assertNull(toolkit.getApplicationManager().lookupApplication("Off"));

				JMenu application = (JMenu) menu("File").getItem(0);
				assertEquals("Application", application.getText());
				// The first submenu holds the template bundle's action and the second the test
				// applications, in the same order as the shortcut bar.
				assertEquals("actionName|", menuTexts((JMenu) application.getItem(0)));
				assertEquals("Alpha|Beta|Down|", menuTexts((JMenu) application.getItem(1)));
			}
		});
	}

	@Test
	public void job03_openingAnApplicationConnectsItsServicesAndShowsItsFrame() throws Exception {
		open("Alpha");
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return app("Alpha").getFrame() != null && app("Alpha").getFrame().isSelected();
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				JInternalFrame f = app("Alpha").getFrame();
				assertEquals("Alpha", f.getTitle());
				assertTrue(f.isMaximum());
				// The desktop title is prefixed with the active application's window name.
				assertEquals("Alpha window - Service Level Management", frame.getTitle());
				assertEquals(app("Alpha"), frame.getCurrentApplication());
			}
		});
	}

	@Test
	public void job04_windowMenuAndTaskBarSwitchBetweenApplicationWindows() throws Exception {
		open("Beta");
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return app("Beta").getFrame() != null && app("Beta").getFrame().isSelected();
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				JMenu window = menu("Window");
				// Windows are listed as "1  Alpha", "2  Beta" after the fixed commands; separators
				// show as "-".
				assertEquals("Cascade|Next|Previous|-|Close|-|1  Alpha|2  Beta|", menuTexts(window));
				List tasks = DesktopFixture.find(frame.getContentPane(), CTTaskBarButton.class);
				assertEquals(2, tasks.size());
				assertTrue(((JToggleButton) tasks.get(1)).isSelected());

				// "Next" wraps from Beta, the second and selected window, to Alpha, which also
				// restores Alpha's title on the desktop frame.
				window.getItem(1).doClick();
				assertTrue(app("Alpha").getFrame().isSelected());
				assertEquals("Alpha window - Service Level Management", frame.getTitle());
			}
		});
	}

	@Test
	public void job05_viewMenuHidesAndShowsTheShortcutBarAndTheToolbar() throws Exception {
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				final CTOutlookBar bar = (CTOutlookBar) DesktopFixture.find(frame.getContentPane(), CTOutlookBar.class).get(0);
				final JMenu view = menu("View");
				view.getItem(0).doClick();
				assertFalse(bar.isShowing());
				int toolbars = DesktopFixture.find(frame.getContentPane(), CTDesktopToolBar.class).size();
				view.getItem(1).doClick();
				// Hiding the toolbar removes one toolbar from the content pane rather than only
				// hiding it.
				assertEquals(toolbars - 1, DesktopFixture.find(frame.getContentPane(), CTDesktopToolBar.class).size());

				// the menu is rebuilt on each opening, with the check marks of the current layout
				view.setSelected(true);
				assertEquals("Shortcut bar|Toolbar|", menuTexts(view));
				assertFalse(view.getItem(0).isSelected());
				view.getItem(0).doClick();
				view.getItem(1).doClick();
				view.setSelected(false);
				// Validates before checking that the restored bar shows again.
				frame.validate();
				assertTrue(bar.isShowing());
				assertEquals(toolbars, DesktopFixture.find(frame.getContentPane(), CTDesktopToolBar.class).size());
			}
		});
	}

	@Test
	public void job06_addInsMenuOffersTheActionsForTheActiveApplicationOrTheDesktop() throws Exception {
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				JMenu addins = menu("Add-ins");
				assertTrue(addins.isEnabled());
				assertEquals("Echo Alpha|", menuTexts(addins));
				frame.internalFrameDeactivated();
				assertEquals("Echo desktop|", menuTexts(menu("Add-ins")));
				// Re-activates Alpha so later tests start with it as the current application.
				app("Alpha").getFrame().activate();
			}
		});
	}

	@Test
	public void job07_exitAsksForConfirmationAndNoKeepsTheDesktop() throws Exception {
		DesktopFixture.later(new Runnable() {
			public void run() {
				frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			}
		});
		final CTChoiceDialog dialog = (CTChoiceDialog) DesktopFixture.waitForWindow(CTChoiceDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals("Exit", dialog.getTitle());
				List labels = DesktopFixture.find(dialog.getContentPane(), CTMultiLineLabel.class);
				assertEquals("Some application windows are still open. Close them and exit?",
						((CTMultiLineLabel) labels.get(labels.size() - 1)).getText());
				DesktopFixture.button(dialog.getContentPane(), "No").doClick();
			}
		});
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return !dialog.isShowing();
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertTrue(frame.isShowing());
				// The File menu keeps its items after the refused exit.
				assertEquals("Application|-|Exit|", menuTexts(menu("File")));
			}
		});
	}

	@Test
	public void job07b_withoutACloseOperationExitDoesNothing() throws Exception {
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				assertTrue(frame.isShowing());
			}
		});
	}

	@Test
	public void job08_helpOpensTheActiveApplicationsPageAndAboutShowsTheProduct() throws Exception {
		// The help browser is replaced by a shell script that appends its first argument to a
		// temporary file, so the page the desktop opens can be read back.
		File urls = File.createTempFile("urls", ".txt");
		File script = File.createTempFile("browser", ".sh");
		DesktopFixture.write(script, "echo \"$1\" >> " + urls + "\n");
		System.setProperty("com.caldazo.browser.cmd", "/bin/sh " + script + " #u");
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				DesktopFixture.button(menu("Help").getPopupMenu(), "Contents").doClick();
			}
		});
		// The script runs in another process, so the file is polled for up to 100 * 50 ms = 5
		// seconds.
		for (int i = 0; i < 100 && urls.length() == 0; i++) {
			Thread.sleep(50);
		}
		// Alpha is active, so Help opens Alpha's page; DesktopFixture registered "/alpha.html" as
		// its content.
		assertEquals("http://127.0.0.1:8080/alpha.html", new String(Files.readAllBytes(urls.toPath())).trim());

		// The about box is modal, so the click is queued with later.
		DesktopFixture.later(new Runnable() {
			public void run() {
				menu("Help").getItem(0).doClick();
			}
		});
		final CTAboutBox about = (CTAboutBox) DesktopFixture.waitForWindow(CTAboutBox.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				List labels = DesktopFixture.find(about.getContentPane(), JLabel.class);
				StringBuffer b = new StringBuffer();
				for (int i = 0; i < labels.size(); i++) {
					b.append(((JLabel) labels.get(i)).getText()).append('|');
				}
				assertTrue(b.toString(), b.toString().contains("Service Level Manager|"));
				DesktopFixture.button(about.getContentPane(), "OK").doClick();
			}
		});
	}

	@Test
	public void job09_loggingServiceWritesToTheConsoleBelowTheDesktop() throws Exception {
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				CTLogService log = (CTLogService) toolkit.getServiceManager().lookUpService("Logging");
				log.ctError(app("Alpha"), "disk full");
				log.ctWarning("low memory");
				CTConsolePane console = (CTConsolePane) DesktopFixture.find(frame.getContentPane(), CTConsolePane.class).get(0);
				assertTrue(console.isShowing());
				String text = ((JTextArea) console.getViewport().getView()).getText();
				// Checked with endsWith because the console may already hold earlier output.
				assertTrue(text, text.endsWith("Error: Alpha: disk full\nWarning: low memory\n"));
			}
		});
	}

	@Test
	public void job10_clientPolicyOfAnApplicationShowsOnTheDesktopLabel() throws Exception {
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				app("Alpha").getFrame().activate();
				CTTZDesktopLabel label = frame.getTimeZoneLabel();
				assertTrue(label.getText(), label.getText().startsWith("SERVER"));
				JMenu policies = menu("Time zone");
				assertEquals("Server|Client|Network|Reset to default|", menuTexts(policies));
				policies.getItem(1).doClick();
				// The client label uses the short, non-daylight name of this JVM's default time
				// zone.
				assertEquals("CLIENT (" + java.util.TimeZone.getDefault().getDisplayName(false, java.util.TimeZone.SHORT) + ")", label.getText());
				assertTrue(((JMenuItem) policies.getItem(1)).isSelected());
				assertFalse(((JMenuItem) policies.getItem(0)).isSelected());

				// With no application active the label falls back to the server policy.
				frame.internalFrameDeactivated();
				assertTrue(label.getText(), label.getText().startsWith("SERVER"));
				// After "Reset to default", re-activating Alpha shows SERVER again.
				policies.getItem(3).doClick();
				app("Alpha").getFrame().activate();
				assertTrue(label.getText(), label.getText().startsWith("SERVER"));
			}
		});
	}

	@Test
	public void job12_anUnreachableServiceIsListedAndTheApplicationStaysClosed() throws Exception {
		open("Down");
		final CTMessageDialog error = (CTMessageDialog) DesktopFixture.waitForWindow(CTMessageDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals("Connection failed", error.getTitle());
				String text = ((javax.swing.text.JTextComponent) DesktopFixture.find(error.getContentPane(), javax.swing.JTextPane.class).get(0)).getText();
				assertEquals("These services could not be reached: Unreachable service\n", text);
				DesktopFixture.button(error.getContentPane(), "OK").doClick();
			}
		});
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return !error.isShowing();
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertNull(app("Down").getFrame());
				// Only the Alpha and Beta frames from job03 and job04 remain.
				assertEquals(2, frame.getDesktop().getAllFrames().length);
			}
		});
	}

	@Test
	public void job21_welcomePageGreetsTheSignedInUser() throws Exception {
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				CTDesktopBackgroundPane page = (CTDesktopBackgroundPane) DesktopFixture.find(frame.getContentPane(), CTDesktopBackgroundPane.class).get(0);
				List labels = DesktopFixture.find(page, JLabel.class);
				StringBuffer b = new StringBuffer();
				for (int i = 0; i < labels.size(); i++) {
					b.append(((JLabel) labels.get(i)).getText());
				}
				assertTrue(b.toString(), b.toString().contains("Welcome to Service Level Manager"));
				assertTrue(b.toString(), b.toString().contains("<b>Ann Operator</b>"));
				assertTrue(b.toString(), b.toString().contains("Copyright"));
			}
		});
	}
}

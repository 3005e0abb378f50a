package com.caldazo.slm.alarm.active.ui.application;

import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.Assume;

import com.caldazo.gui.desktop.CTDesktopMain;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.slm.alarm.active.ui.menus.AlarmTableMenu;
import com.caldazo.slm.alarm.active.ui.table.AlarmTable;
import com.caldazo.sm.slm.ui.menu.ContextualMenuFactory;

/**
 * The desktop as a user starts it (CTDesktopMain), with the alarm application's category and a
 * user of the given roles, on the settings of the alarm server's test folder; the viewer opened
 * from the shortcut bar, and its table's popup menu. GUI tests are skipped without a display.
 */
public final class AlarmViewerFixture {

	private AlarmViewerFixture() {
	}

	/**
	 * Completes the settings folder of the test (target/test-config/&lt;name&gt;, where the alarm
	 * server's settings are) with the shipped ones and starts the desktop, signed in as "jane"
	 * (Jane Doe) with the roles, no trouble ticket yet; the servers' time zone is Asia/Tokyo.
	 */
	public static CTDesktopToolkit desktop(String name, String roles) throws Exception {
		// Skips the test instead of failing it when there is no display.
		Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
		Path dir = Paths.get("target/test-config", name);
		// Files.walk lists a folder before its contents, so every folder is created before files
		// are copied into it.
		Iterator files = Files.walk(Paths.get("config")).iterator();
		while (files.hasNext()) {
			Path p = (Path) files.next();
			// Maps config/x/y.properties to target/test-config/<name>/x/y.properties.
			Path target = dir.resolve(Paths.get("config").relativize(p).toString());
			if (Files.isDirectory(p)) {
				Files.createDirectories(target);
			} else if (!Files.exists(target)) {
				Files.copy(p, target);
			}
		}
		File config = dir.toFile();
		// listFiles returns null while the folder doesn't exist, and the loop guard handles that.
		// Old tickets are deleted so each run starts with none.
		File[] tickets = tickets(name).listFiles();
		for (int i = 0; tickets != null && i < tickets.length; i++) {
			tickets[i].delete();
		}
		// Written after the copy, so these files replace the shipped ones. The list of add-ins is
		// left empty.
		DesktopFixture.write(new File(config, "desktop/default.properties"),
				"com.caldazo.desktop.applications=resources.gui.desktop.apps.Alarms\ncom.caldazo.desktop.addins=\n");
		DesktopFixture.write(new File(config, "jaas/default.properties"),
				"com.caldazo.user.uid=jane\ncom.caldazo.user.fullname=Jane Doe\ncom.caldazo.user.roles=" + roles + "\n");
		DesktopFixture.write(new File(config, "ttsystem/default.properties"), "com.caldazo.ttsystem.dir=" + tickets(name) + "\n");
		DesktopFixture.write(new File(config, "adapter/timezone.properties"),
				"com.caldazo.timezone.enabled=true\ncom.caldazo.server.timezone=Asia/Tokyo\n");
		// Set before CTDesktopMain.main, so the desktop starts on this folder.
		System.setProperty("caldazo.config.dir", config.getPath());
		CTDesktopMain.main(new String[0]);
		// Returns the toolkit of the desktop that main just started.
		return CTDesktopToolkit.getDesktopToolkit();
	}

	/**
	 * @return the folder of the trouble tickets of the test
	 */
	public static File tickets(String name) {
		return new File("target/test-config/" + name + "/tickets");
	}

	/**
	 * Opens the viewer from its shortcut-bar button and waits for its table to show.
	 */
	public static AlarmTable open() throws Exception {
		final CTDesktopToolkit toolkit = CTDesktopToolkit.getDesktopToolkit();
		// The click is queued instead of waited for, so the test thread can poll for the table
		// while the viewer opens.
		DesktopFixture.later(new Runnable() {
			public void run() {
				DesktopFixture.button(toolkit.getDesktopFrame().getContentPane(), "Active Alarms").doClick();
			}
		});
		// One-element array so the anonymous Condition can hand back the table it found.
		final AlarmTable[] table = new AlarmTable[1];
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				List found = DesktopFixture.find(toolkit.getDesktopFrame().getContentPane(), AlarmTable.class);
				table[0] = found.isEmpty() ? null : (AlarmTable) found.get(0);
				// The table must also be showing, not just present in the frame.
				return table[0] != null && table[0].isShowing();
			}
		});
		return table[0];
	}

	/**
	 * Waits for the table to hold the number of rows.
	 */
	public static void rows(final AlarmTable table, final int count) throws Exception {
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return table.getRowCount() == count;
			}
		});
	}

	/**
	 * Selects the row and right-clicks it as X11 reports it (the press is the popup trigger): the
	 * popup menu of the table, shown.
	 */
	public static JPopupMenu popup(final AlarmTable table, final int row) throws Exception {
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				table.setRowSelectionInterval(row, row);
				// The events aim 2 pixels inside the row's cell in column 1, so they land on that
				// row.
				java.awt.Rectangle cell = table.getCellRect(row, 1, true);
				// The press carries the popup trigger, as on X11; the release carries none.
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
						cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
						cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON3));
			}
		});
		return (JPopupMenu) ContextualMenuFactory.getContextualMenuFactory().makeContextualMenu(AlarmTableMenu.class);
	}

	/**
	 * @return the item of the popup menu with the text
	 */
	public static JMenuItem item(JPopupMenu menu, String text) {
		for (int i = 0; i < menu.getComponentCount(); i++) {
			// Only menu items are compared, and the first item with equal text wins; separators
			// and other components are skipped.
			if (menu.getComponent(i) instanceof JMenuItem && text.equals(((JMenuItem) menu.getComponent(i)).getText())) {
				return (JMenuItem) menu.getComponent(i);
			}
		}
		// An AssertionError, so a missing item fails the test like any failed assertion.
		throw new AssertionError("no menu item " + text);
	}
}

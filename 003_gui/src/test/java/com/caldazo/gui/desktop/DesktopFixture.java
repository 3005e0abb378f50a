package com.caldazo.gui.desktop;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Assume;

import com.caldazo.config.ConfigurationManagerFactory;

/**
 * Starts, once per test JVM, the desktop the way a user does (CTDesktopMain), on a copy of the
 * settings whose desktop/default lists the template bundle and the test bundles, with the server
 * time zone Asia/Tokyo. GUI tests are skipped without a display.
 */
public final class DesktopFixture {

	/**
	 * Read and written only inside the synchronized desktop(), so the desktop starts once per JVM.
	 */
	private static boolean started;

	private DesktopFixture() {
	}

	public static synchronized CTDesktopToolkit desktop() throws Exception {
		// Without a display these tests are skipped, not failed.
		Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
		if (!started) {
			// Overrides go into a temporary copy, so the checked-in config directory is never
			// changed.
			Path dir = Files.createTempDirectory("desktop-config");
			copy(Paths.get("config"), dir);
			write(new File(dir.toFile(), "desktop/default.properties"),
					"com.caldazo.desktop.applications=resources.gui.desktop.apps.Template, " + TestApps.class.getName() + "\n"
							+ "com.caldazo.desktop.addins=" + TestAddIns.class.getName() + "\n"
							+ "com.caldazo.desktop.help=webhelp\n");
			// Reads the copied file, so this must run after copy. It appends the help page for
			// Alpha that job08 expects.
			write(new File(dir.toFile(), "help/default.properties"), new String(Files.readAllBytes(dir.resolve("help/default.properties")))
					+ TestApp.Alpha.class.getName() + ".content=/alpha.html\n");
			write(new File(dir.toFile(), "adapter/timezone.properties"),
					"com.caldazo.timezone.enabled=true\ncom.caldazo.server.timezone=Asia/Tokyo\n");
			// Set before CTDesktopMain.main so the desktop reads the copy.
			System.setProperty(ConfigurationManagerFactory.CONFIG_DIR, dir.toString());
			CTDesktopMain.main(new String[0]);
			// Set only after main returns. If main throws, the next call starts again with a new
			// directory.
			started = true;
		}
		return CTDesktopToolkit.getDesktopToolkit();
	}

	private static void copy(final Path from, final Path to) throws IOException {
		Iterator files = Files.walk(from).iterator();
		while (files.hasNext()) {
			Path p = (Path) files.next();
			// Files.walk gives each directory before its contents, so target directories exist
			// before files are copied into them.
			Path target = to.resolve(from.relativize(p).toString());
			if (Files.isDirectory(p)) {
				Files.createDirectories(target);
			} else {
				Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	public static void write(File file, String text) throws IOException {
		// Creates missing directories, such as desktop/ in a fresh copy.
		file.getParentFile().mkdirs();
		FileWriter w = new FileWriter(file);
		w.write(text);
		w.close();
	}

	/** Runs on the event thread and waits for it. */
	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Runs on the event thread later, e.g. an action that opens a modal dialog. */
	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** Waits up to ten seconds for a showing window of the type. */
	public static Window waitForWindow(Class type) throws InterruptedException {
		// 200 tries times 50 ms is ten seconds.
		for (int i = 0; i < 200; i++) {
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++) {
				if (type.isInstance(windows[j]) && windows[j].isShowing()) {
					return windows[j];
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getName() + " shown");
	}

	/** Waits up to ten seconds for the condition. */
	public static void waitFor(Condition condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			final boolean[] ok = new boolean[1];
			// The condition runs on the event thread, so it reads Swing state there. The array
			// carries the result out.
			onEdt(new Runnable() {
				public void run() {
					ok[0] = condition.holds();
				}
			});
			if (ok[0]) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("condition not met in time");
	}

	public interface Condition {
		boolean holds();
	}

	/** All components of the type under the root, in tree order. */
	public static List find(Container root, Class type) {
		List found = new ArrayList();
		collect(root, type, found);
		return found;
	}

	private static void collect(Container root, Class type, List found) {
		Component[] children = root.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i])) {
				found.add(children[i]);
			}
			// Searches every nested container depth-first, so results come in tree order.
			if (children[i] instanceof Container) {
				collect((Container) children[i], type, found);
			}
		}
	}

	/** The first button under the root whose text is the given one. */
	public static AbstractButton button(Container root, String text) {
		// Returns the first match in tree order.
		List buttons = find(root, AbstractButton.class);
		for (int i = 0; i < buttons.size(); i++) {
			if (text.equals(((AbstractButton) buttons.get(i)).getText())) {
				return (AbstractButton) buttons.get(i);
			}
		}
		throw new AssertionError("no button " + text);
	}
}

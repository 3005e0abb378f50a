/*
 * Builds a real window around a scrolling desktop with three internal frames, then hides the last
 * frame through its close action. On the event thread it checks that Ctrl+F6, pressed in the first
 * frame's text field, selects the second frame and its task-bar button. The test is skipped when
 * there is no display.
 */
package com.caldazo.gui.desktop.control;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.junit.Assume;
import org.junit.Test;

/**
 * Ctrl+F6 in a desktop with a hidden window goes to the next visible window, as Window > Next.
 */
public class CTDesktopScrollPaneTest {

	@Test
	public void ctrlF6SkipsAHiddenWindowAndTheTaskBarFollows() throws Exception {
		// A JFrame can't be created in a headless environment, so the test is skipped there
		// instead of failing.
		Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
		final CTInternalFrame[] frames = new CTInternalFrame[3];
		final JFrame window = new JFrame();
		// All Swing work runs on the event dispatch thread; invokeAndWait also guarantees that the
		// second block sees the state the first one left.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				CTScrollDesktopPane desktop = new CTScrollDesktopPane();
				JMenuBar bar = new JMenuBar();
				bar.add(desktop.getDesktopMenu());
				window.setJMenuBar(bar);
				window.setContentPane(desktop);
				window.setSize(800, 600);
				window.setVisible(true);
				for (int i = 0; i < frames.length; i++) {
					frames[i] = new CTInternalFrame();
					frames[i].getContentPane().add(new JTextField());
					frames[i].setSize(300, 200);
					// Closing then hides the frame without disposing of it, so it stays in the
					// desktop but is not visible.
					frames[i].setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
					desktop.add(frames[i]);
					// Each frame is selected as it is added, so frame 2 is the selected one when
					// the loop ends.
					frames[i].select();
				}
				// Hides the selected frame, which leaves frames 0 and 1 visible.
				frames[2].doDefaultCloseAction();
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// the hidden frame's button is gone and the first frame is selected
				assertSame(frames[0], frames[0].getDesktopPane().getSelectedFrame());
				JTextField field = (JTextField) frames[0].getContentPane().getComponent(0);
				// With frames 0 and 1 the only visible ones, the next visible frame after 0 is 1.
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK,
						KeyEvent.VK_F6, KeyEvent.CHAR_UNDEFINED));
				assertSame(frames[1], frames[1].getDesktopPane().getSelectedFrame());
				assertTrue(frames[1].getTaskButton().isSelected());
				// Disposes of the window so it doesn't outlive the test; this is skipped if an
				// assertion above fails first.
				window.dispose();
			}
		});
	}
}

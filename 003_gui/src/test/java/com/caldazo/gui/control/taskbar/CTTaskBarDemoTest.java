/*
 * Runs the task bar demo's main method and checks the frame it opens. The frame appears
 * asynchronously, so the test polls on the event thread until a showing frame titled "test" holds
 * three task bar buttons. It then checks the frame's width and the second button's label, and
 * disposes of the frame.
 */
package com.caldazo.gui.control.taskbar;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.util.List;

import javax.swing.JFrame;

import org.junit.Test;

import com.caldazo.gui.desktop.DesktopFixture;

public class CTTaskBarDemoTest {

	@Test
	public void demoOpensAFrameWithThreeTaskButtons() throws Exception {
		DesktopFixture.desktop();
		CTTaskBarDemo.main(new String[0]);
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return demo() != null && DesktopFixture.find(demo().getContentPane(), CTTaskBarButton.class).size() == 3;
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				JFrame frame = demo();
				assertEquals(500, frame.getWidth());
				List buttons = DesktopFixture.find(frame.getContentPane(), CTTaskBarButton.class);
				assertEquals("Composed", ((CTTaskBarButton) buttons.get(1)).getText());
				// Disposes of the demo so it no longer shows among the frames after this test.
				frame.dispose();
			}
		});
	}

	/**
	 * Returns the first showing frame titled "test", or null; the cast assumes that frame is a
	 * JFrame.
	 */
	private static JFrame demo() {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if ("test".equals(frames[i].getTitle()) && frames[i].isShowing()) {
				return (JFrame) frames[i];
			}
		}
		return null;
	}
}

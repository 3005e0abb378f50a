/*
 * Shows a CTAsyncDetailView in a frame with a progress indicator that does nothing, starts it,
 * stops it half a second later, and then checks that its content pane has a width. Each step runs
 * as its own event-thread task, so the width is read in a task that comes after stop's task.
 */
package com.caldazo.gui.application.view;

import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

import com.caldazo.gui.application.spi.CTProgressIndicator;
import com.caldazo.gui.desktop.DesktopFixture;

public class CTAsyncDetailViewTest {

	/** A progress indicator that shows nothing and never changes. */
	static class Still extends JPanel implements CTProgressIndicator {
		public void setText(String text) {
		}

		public void start() {
		}

		public void stop() {
		}
	}

	/** A shown view that has finished loading: its content is laid out, whatever its indicator. */
	@Test
	public void theContentOfAShownViewIsLaidOutWhenItStops() throws Exception {
		DesktopFixture.desktop();
		final CTAsyncDetailView view = new CTAsyncDetailView();
		final JFrame frame = new JFrame("View");
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				view.setProgressPanel(new Still());
				view.getContentPane().add(new JLabel("Details"));
				frame.getContentPane().add(view);
				frame.setSize(400, 300);
				frame.setVisible(true);
				view.start();
			}
		});
		// Lets the view stay started for a while before it is stopped.
		Thread.sleep(500);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				view.stop();
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// A width above zero shows that the content pane was laid out.
				assertTrue(view.getContentPane().getWidth() > 0);
				frame.dispose();
			}
		});
	}
}

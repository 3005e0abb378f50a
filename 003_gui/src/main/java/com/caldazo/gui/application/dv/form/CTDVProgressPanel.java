/*
 * Shows a busy indicator in detail views: a text label beside a spinning circle, inside a
 * transparent panel with a themed line border. start puts the bundle's start text in the label and
 * starts the circle. stop halts the circle and blanks the label. setText changes only the label.
 */
package com.caldazo.gui.application.dv.form;

import com.caldazo.gui.application.dv.DVTheme;
import com.caldazo.gui.application.spi.CTProgressIndicator;
import com.caldazo.gui.application.util.ApplicationBundle;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.CTProgressCircle;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;

public class CTDVProgressPanel extends CTDVEmptyView implements
		CTProgressIndicator {

	private static final boolean circle = true;

	private JProgressBar progress = new JProgressBar();
	private CTLabel progressText = new CTLabel("");
	private CTProgressCircle circleProgress = new CTProgressCircle(Color.blue);

	public CTDVProgressPanel() {
		super();

		setBorder(BorderFactory.createLineBorder(DVTheme.getEndHeaderColor()));

		setOpaque(false);

		// Grow columns 1 and 5 and grow rows 1 and 3 take up spare space. This keeps the text in
		// cell (2,2) and the 20px circle in cell (4,2) centred, with a 10px column between them.
		FormLayout layout = new FormLayout(
				"right:pref:grow, center:pref,10px, 20px, left:pref:grow",
				"bottom:pref:grow, 20px, top:pref:grow");

		setLayout(layout);
		CellConstraints cc = new CellConstraints();

		add(progressText, cc.xy(2, 2));
		add(circleProgress, cc.xy(4, 2));

	}

	// implementation of CTProgressIndicator
	public void setText(String text) {
		progressText.setText(text);
		progress.setIndeterminate(true);
	}

	public void start() {
		progressText.setText(getStartText());

		progress.setIndeterminate(true);
		circleProgress.start();
	}

	public void stop() {
		circleProgress.stop();

		progressText.setText(" ");
		progress.setIndeterminate(false);
	}

	protected String getStartText() {
		return ApplicationBundle.getString("panel.progress.text");
	}
}

/*
 * A busy indicator that shows a text label above a progress bar, animating the bar in
 * indeterminate mode between start or setText and stop.
 */
package com.caldazo.gui.application.view;

import com.caldazo.gui.application.spi.CTProgressIndicator;
import com.caldazo.gui.application.util.ApplicationBundle;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.form.CTPanel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;

/**
 * Predstavlja indikator da neka aplikacija radi i da se cekaju rezultati.
 * 
 *  
 */
public class CTProgressPanel extends CTPanel implements CTProgressIndicator {

	protected JProgressBar progress;

	protected CTLabel progressText;

	protected CTProgressPanel() {
		super();
		progress = new JProgressBar();
		progressText = new CTLabel("");
		// The growing outer columns and rows push the middle cell into the center; rows 2 and 4
		// hold label and bar with a 4px gap between.
		FormLayout layout = new FormLayout("right:pref:grow, center:pref, left:pref:grow",
				"bottom:pref:grow, 20px, 4px, 20px, top:pref:grow");
		setLayout(layout);

		CellConstraints cc = new CellConstraints();
		add(progressText, cc.xy(2, 2));
		add(progress, cc.xy(2, 4));
		setBorder(BorderFactory.createEtchedBorder());
	}

	public void setText(String text) {
		progressText.setText(text);
		// Setting text also starts the animation, so setText works as a start with custom text.
		progress.setIndeterminate(true);
	}
	public void start(){
	    progressText.setText(getStartText());
	    progress.setIndeterminate(true);
	}
	
	public void stop(){
	    progressText.setText(" ");
	    progress.setIndeterminate(false);
	}
	
	protected String getStartText(){
		return ApplicationBundle.getString("panel.progress.text");
	}
}

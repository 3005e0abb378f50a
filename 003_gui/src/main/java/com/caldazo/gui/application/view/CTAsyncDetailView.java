/*
 * A detail view that swaps its content panel for a progress panel while work runs and swaps it
 * back when the work ends; the constructor adds neither, so the content first appears after stop.
 */
package com.caldazo.gui.application.view;

import com.caldazo.gui.application.dv.form.CTDVProgressPanel;
import com.caldazo.gui.application.spi.CTProgressIndicator;
import com.caldazo.gui.form.CTPanel;

import java.awt.BorderLayout;
import java.awt.Container;

public class CTAsyncDetailView extends CTDetailView implements CTProgressIndicator {

	protected CTProgressIndicator progressPanel;

	protected CTPanel content;

	public CTAsyncDetailView() {
		progressPanel = new CTDVProgressPanel();
		content = new CTPanel(new BorderLayout());
		setLayout(new BorderLayout());
	}
	
	/**
	 * Replace the panel only while stopped, since start and stop add or remove whichever panel
	 * this field holds.
	 */
	public void setProgressPanel(CTProgressIndicator panel){
	    this.progressPanel = panel;
	}

	public void start(String text) {
		remove(content);
		// The progress panel must be a Container or this cast fails.
		add((Container) progressPanel, BorderLayout.CENTER);
		progressPanel.setText(text);
		revalidate();
		repaint();
	}
	
    public void start() {
        remove(content);
        add((Container) progressPanel, BorderLayout.CENTER);
        progressPanel.start();
        revalidate();
        repaint();
    }

	/**
	 * Removes the progress panel and puts the content back, laid out again.
	 */
	public void stop() {
		progressPanel.stop();
		remove((Container) progressPanel);
		add(content, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	public void setText(String text) {
		progressPanel.setText(text);
	}

	public CTPanel getContentPane() {
		return content;
	}

}

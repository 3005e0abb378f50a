/*
 * Shows the JVM heap in use as a labelled progress bar with a button beside it. A Swing timer
 * fires every 3 seconds and both the timer and the button reach actionPerformed, which redraws the
 * bar; the button also asks the JVM to run garbage collection first.
 */
package com.caldazo.gui.control;

import com.caldazo.gui.form.CTPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * JProgressBar with a timer in order to refresh it
 * 
 */
public class CTGCPanel extends CTPanel implements ActionListener {
	protected JProgressBar bar = new JProgressBar(0, 100);
	protected CTButton gc = new CTButton(); 
	protected Timer timer = new Timer(3000, this);

	public CTGCPanel() {
		super();
		initComponent();
	}
	
	private void initComponent() {
		
		this.bar.setStringPainted(true);
		
		setLayout(new BorderLayout());
		bar.setBorder(null);
		gc.setIcon(CTIcon.getIcon(CTIcon.GARBAGE));
		gc.setBorder(null);
		gc.setFocusPainted(false);
		add(bar, BorderLayout.CENTER);
		add(gc, BorderLayout.EAST);
		timer.addActionListener(this);
		gc.addActionListener(this);
		timer.start();
		timer.setCoalesce(true);
		refreshBar();
	}

	/**
	 * Reads total and free heap on each call. It shows megabytes only when both used and total
	 * reach 3 MB, else kilobytes; for example, 64 MB total with 20 MB used gives "20 of 64 Mb"
	 * with bar maximum 64 and value 20.
	 */
	public void refreshBar() {
		long max = Runtime.getRuntime().totalMemory();
		long current = max - Runtime.getRuntime().freeMemory();
		long maxMb = max / (1024 * 1024);
		long curMb = current / (1024 * 1024);
		String tool = null;
		if (curMb >= 3 && maxMb >= 3) {
			tool = curMb + " of " + maxMb + " Mb"; 
		} else {
			curMb = current / (1024);
			maxMb = max / (1024);
			tool = curMb + " Kb of " + maxMb + " Kb"; 
			}
		bar.setMinimum(0);
		bar.setMaximum((int)maxMb);
		bar.setValue((int)curMb);
		bar.setString(tool);
	}

	public void actionPerformed(ActionEvent e) {
		// The button and timer share this listener, so the source check decides whether to request
		// collection before refreshing.
		if (e.getSource().equals(gc)) {
			System.gc();
		}
		refreshBar();		
	}
}

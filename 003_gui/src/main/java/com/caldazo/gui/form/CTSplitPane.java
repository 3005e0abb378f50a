/*
 * Keeps the split pane's divider just inside its maximum position whenever the pane is resized.
 * Each constructor passes its arguments to the matching JSplitPane constructor, then calls
 * initComponent, which installs a CTSplitpaneUI delegate and registers the pane as a listener on
 * its own component events. Of those events, only componentResized acts.
 */
package com.caldazo.gui.form;

import com.caldazo.gui.plaf.basic.CTSplitpaneUI;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JSplitPane;

/**
 * A Split pane which does not shrink when resized
 */
public class CTSplitPane extends JSplitPane implements ComponentListener {
	/**
	 * Creates a new <code>CTSplitPane</code> instance.
	 */
	public CTSplitPane() {
		super();
		initComponent();
	}
	public CTSplitPane(
		int newOrientation) {
			super(newOrientation);
			initComponent();
	}
	public CTSplitPane(
		int newOrientation,
		boolean newContinuousLayout) {
			super(newOrientation,newContinuousLayout);
			initComponent();
	}
	public CTSplitPane(
		int newOrientation,
		boolean newContinuousLayout,
		Component newLeftComponent,
		Component newRightComponent) {
			super(newOrientation,newContinuousLayout,newLeftComponent,newRightComponent);
			initComponent();
	}
	public CTSplitPane(
		int newOrientation,
		Component newLeftComponent,
		Component newRightComponent) {
			super(newOrientation,newLeftComponent,newRightComponent);
			initComponent();
	}

	/**
	 * Initialise les composants graphiques et les objets
	 */
	private void initComponent() {
		// Runs after the superclass constructor, so this delegate replaces the one that JSplitPane
		// installed.
		setUI(new CTSplitpaneUI());
		addComponentListener(this);
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
	 */
	public void componentMoved(ComponentEvent e) {
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
	 */
	public void componentResized(ComponentEvent e) {
		// This applies when the divider is at or past the maximum. For example, with a maximum of
		// 400 and the divider at 400, the divider moves to 395.
		if( getDividerLocation() >= getMaximumDividerLocation() ){
			invalidate();
			// The divider is placed five pixels short of the maximum.
			setDividerLocation( getMaximumDividerLocation()-5 );
			revalidate();
		}
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
	 */
	public void componentShown(ComponentEvent e) {
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
	 */
	public void componentHidden(ComponentEvent e) {
	}

}

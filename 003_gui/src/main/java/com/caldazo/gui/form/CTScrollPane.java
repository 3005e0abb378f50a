package com.caldazo.gui.form;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * 
 * Non-opaque scroll pane
 */
public class CTScrollPane extends JScrollPane {

	public CTScrollPane() {		
		super();
		initComponent();
	}
	
	/**
	 * 
	 * @param view
	 */
	public CTScrollPane(Component view) {
		super(view);
		initComponent();
	}
	
	/**
	 * 
	 * @param view
	 * @param vsbPolicy
	 * @param hsbPolicy
	 */
	public CTScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
		initComponent();
	}
	
	/**
	 * 
	 * @param vsbPolicy
	 * @param hsbPolicy
	 */
	public CTScrollPane(int vsbPolicy, int hsbPolicy) {
		super(vsbPolicy, hsbPolicy);
		initComponent();
	}

	private void initComponent(){
		// Only the scroll pane itself is made non-opaque; its viewport keeps its own setting.
		this.setOpaque( false );
	}
}

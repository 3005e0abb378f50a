/*
 * A view whose only child is a BorderLayout content panel filling its center; callers place their
 * components into getContentPane.
 */
package com.caldazo.gui.application.view;

import com.caldazo.gui.form.CTPanel;

import java.awt.BorderLayout;

public class CTContainerView extends CTPanel implements CTView {

	protected CTPanel content;

	public CTContainerView() {
		content = new CTPanel(new BorderLayout());
		setLayout(new BorderLayout());
		add(content, BorderLayout.CENTER);
	}

	public CTPanel getContentPane() {
		return content;
	}

}

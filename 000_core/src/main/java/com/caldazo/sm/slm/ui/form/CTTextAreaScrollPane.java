package com.caldazo.sm.slm.ui.form;

import com.caldazo.gui.control.CTTextArea;
import com.caldazo.gui.form.CTScrollPane;

import java.awt.Dimension;

/**
 * A text area in a scroll pane of a given size.
 */
public class CTTextAreaScrollPane extends CTScrollPane {

	private final CTTextArea textArea;

	public CTTextAreaScrollPane(int width, int height) {
		textArea = new CTTextArea();
		// Wraps long lines at word boundaries, so the text scrolls vertically only.
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		setViewportView(textArea);
		// Width and height in pixels.
		setPreferredSize(new Dimension(width, height));
	}

	public CTTextArea getTextArea() {
		return textArea;
	}
}

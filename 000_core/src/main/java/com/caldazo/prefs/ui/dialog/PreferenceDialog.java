package com.caldazo.prefs.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import com.caldazo.gui.control.CTButtonHelper;
import com.caldazo.gui.dialog.CTDialog;
import com.caldazo.gui.dialog.CTMessageDialog;

/**
 * The preferences dialog of an application: a tab for each of its pages. OK closes the dialog
 * once every page accepts its values, else it shows the messages of the pages that refuse; Reset
 * gives the shown page its default values; Cancel closes the dialog.
 */
public class PreferenceDialog extends CTDialog implements ActionListener {

	private final PreferencePanel[] pages;

	private final JTabbedPane tabs = new JTabbedPane();

	private final JButton ok = CTButtonHelper.createButton(CTButtonHelper.BUTTON_OK);

	private final JButton reset = CTButtonHelper.createButton("reset");

	private final JButton cancel = CTButtonHelper.createButton(CTButtonHelper.BUTTON_CANCEL);

	public PreferenceDialog(Frame parent, String title, PreferencePanel[] pages) {
		super(parent, true);
		this.pages = pages;
		getContentPane().remove(getLogoPanel());
		for (int i = 0; i < pages.length; i++) {
			// Tabs are added in array order, so a tab index is also an index into pages, which
			// Reset relies on.
			tabs.addTab(pages[i].getLocalName(), pages[i]);
		}
		JPanel buttons = new JPanel();
		JButton[] all = { ok, reset, cancel };
		for (int i = 0; i < all.length; i++) {
			all[i].addActionListener(this);
			buttons.add(all[i]);
		}
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setTitle(title);
		pack();
		center();
	}

	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == reset) {
			// With no pages no tab is selected, and the index is -1.
			pages[tabs.getSelectedIndex()].reset();
		} else if (event.getSource() == cancel) {
			closeDialog();
		} else {
			List messages = new ArrayList();
			boolean accepted = true;
			for (int i = 0; i < pages.length; i++) {
				// &= rather than &&, so every page is checked and adds its messages even after one
				// refuses.
				accepted &= pages[i].validate(messages);
			}
			if (accepted) {
				closeDialog();
			} else {
				// The dialog stays open so the values can be corrected.
				CTMessageDialog.createInstance(this, true).showErrorMessage(getTitle(), messages);
			}
		}
	}
}

package com.caldazo.prefs.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.caldazo.prefs.service.spi.transfer.Preference;

/**
 * A page of the preferences dialog. The page tells the dialog of a change by the property
 * "preferencesModified"; a page listening to its own controls is modified by any of their
 * actions or changes.
 */
public abstract class PreferencePanel extends JPanel implements ActionListener, ChangeListener {

	private static final long serialVersionUID = 1L;

	private boolean modified;

	public abstract void initComponents();

	public abstract void initialize();

	public abstract void initialiseValues();

	public abstract String getLocalName();

	public abstract Preference getPreferences();

	public abstract void reset();

	public abstract void setPreferences(Preference preference);

	/**
	 * Checks the values of the page, adding a message to the list for each wrong one.
	 */
	public abstract boolean validate(List messages);

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public void preferencesModified() {
		// The old value is always false and no event fires when old and new are equal, so
		// listeners hear only of modified = true.
		firePropertyChange("preferencesModified", false, modified);
	}

	/**
	 * An action of a control this page listens to marks the page modified, then notifies.
	 */
	public void actionPerformed(ActionEvent event) {
		setModified(true);
		preferencesModified();
	}

	/**
	 * The same for a change of a control.
	 */
	public void stateChanged(ChangeEvent event) {
		setModified(true);
		preferencesModified();
	}
}

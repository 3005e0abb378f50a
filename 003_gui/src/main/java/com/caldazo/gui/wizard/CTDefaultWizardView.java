package com.caldazo.gui.wizard;

import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.form.CTLogoPanel;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.wizard.spi.CTWizardController;
import com.caldazo.gui.wizard.spi.CTWizardDataModel;
import com.caldazo.gui.wizard.spi.CTWizardPanel;
import com.caldazo.gui.wizard.spi.CTWizardView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

/**
 *	Cette classe d?finit l?aspect visuel d?un wizard g?n?rique.
 */
public class CTDefaultWizardView extends CTWizardView {
	/**
	 * La vue associ?e aux commandes
	 */
	private CTWizardCommandPanel commandPanel = null;
	/**
	 * La vue associ?e ? l?'image
	 */
	private CTLogoPanel logoPanel = null;
	/**
	 * La vue associ?e ? l?'écran courant
	 */
	private CTWizardPanel wizardPanel = null;
	/**
	 * Le modèle de donn?es associ?
	 */
	private CTWizardDataModel wizardDataModel = null;
	/**
	 * La vue associ?e ? la progression du wizard
	 */
	private CTWizardProgressPanel progressPanel = null;
	/**
	 * Creates new CTDefaultWizardView
	 *
	 * @param wizardDataModel le modèle de donn?es associ?
	 * @param controller l?'auteur associ?
	 */
	public CTDefaultWizardView(CTWizardDataModel wizardDataModel,
			CTWizardController controller) {
		setWizardDataModel(wizardDataModel);
		initComponent(controller);
	}
	/**
	 * D?finit l?aspect graphique du wizard
	 *
	 * @param controller l?'auteur associ?
	 */
	private void initComponent(CTWizardController controller) {
		// g?n?ration de la zone associ?e aux commandes
		super.setLayout(new BorderLayout());
		// The logo panel is created but never added to the layout here; only the command and
		// progress panels are.
		progressPanel = new CTWizardProgressPanel();
		logoPanel = new CTLogoPanel();
		commandPanel = new CTWizardCommandPanel(controller);
		super.add(commandPanel, BorderLayout.SOUTH);
		super.add(progressPanel, BorderLayout.WEST);
		// Fixed 600 by 450 size used both as minimum and preferred size.
		Dimension size = new Dimension(600, 450);
		super.setMinimumSize(size);
		super.setPreferredSize(size);
	}
	/**
	 * Positionne le panel associ? au wizard
	 */
	public void setWizardPanel(CTWizardPanel wizardPanel) {
		// Only one panel is kept in the centre area; the previous one is removed before adding the
		// new one.
		if (this.wizardPanel != null) {
			super.remove(this.wizardPanel);
		}
		this.wizardPanel = wizardPanel;
		super.add(this.wizardPanel, BorderLayout.CENTER);
		logoPanel.setInfoLabel(this.wizardPanel.getInfoLabel());
		super.setVisible(true);
		super.revalidate();
		super.updateUI();
		// The panel receives the data model each time it is shown, including when shown again
		// after back.
		this.wizardPanel.display(wizardDataModel);
		// getRootPane needs the view to be inside a window already, else it returns null and this
		// line throws.
		super.getRootPane().setDefaultButton(commandPanel.getDefaultButton());
		commandPanel.updateButtons(this.wizardPanel);
		// The panel position is 1-based and the progress panel takes a 0-based index, so panel 1
		// becomes 0.
		progressPanel.setPosition(this.wizardPanel.getPosition() - 1);
	}
	/**
	 * Affiche les messages d'erreurs ?ventuels dans une boîte de dialogue
	 *
	 * @param message les messages d'erreurs ?ventuels
	 */
	public void displayError(List message) {
		CTMessageDialog dialog = CTMessageDialog.createInstance(this, true);
		String messageLabel = CTResourceHelper.loadString("gui/wizard/Wizard",
				"error.dialog.title");
		// A missing resource gives an empty title instead of null.
		if (messageLabel == null) {
			messageLabel = "";
		}
		dialog.showErrorMessage(messageLabel, message);
	}
	/**
	 * Retourne la fenêtre associ?e au logo
	 */
	public CTLogoPanel getLogoPanel() {
		return logoPanel;
	}
	/**
	 * Positionne la fenêtre associ?e au logo
	 *
	 * @param logoPanel la fenêtre associ?e au logo
	 */
	public void setLogoPanel(CTLogoPanel logoPanel) {
		this.logoPanel = logoPanel;
	}
	/**
	 * retourne le modèle de donn?es associ?
	 */
	public CTWizardDataModel getWizardDataModel() {
		return wizardDataModel;
	}
	/**
	 * D?finit le modèle de donn?es associ?
	 *
	 * @param wizardDataModel  le modèle de donn?es associ?
	 */
	public void setWizardDataModel(CTWizardDataModel wizardDataModel) {
		this.wizardDataModel = wizardDataModel;
	}
	/**
	 * D?finit la liste des différentes étapes du wizard
	 *
	 * @param steps la liste des différentes étapes du wizard
	 */
	public void setStepDescriptions(String[] steps) {
		progressPanel.setStepDescriptions(steps);
	}
}

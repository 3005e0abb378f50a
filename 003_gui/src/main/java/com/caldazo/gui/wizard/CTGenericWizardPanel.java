package com.caldazo.gui.wizard;

import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.wizard.spi.CTWizardDataModel;
import com.caldazo.gui.wizard.spi.CTWizardPanel;

import java.awt.BorderLayout;
import java.util.List;

/**
 *	Cette classe d?finit un ?cran g?n?rique de wizard
 *
 */
public class CTGenericWizardPanel extends CTWizardPanel {
	/**
	 *	Creates new CTGenericWizardPanel
	 */
	public CTGenericWizardPanel() {
		// Subclasses add their content in the centre area, see getFormContentPane.
		super.setLayout(new BorderLayout());
	}
	/**
	 * Affiche l?'écran et initialise la vue associée en fonction du contexte d'ex?cution
	 *
	 *  @param wizardDataModel le modèle de donn?es contenant les informations ? manipuler
	 */
	public void display(CTWizardDataModel wizardDataModel) {
		// Keeps the data model in a field of the parent class so subclasses can read it after
		// display.
		this.wizardDataModel = wizardDataModel;
	}
	/**
	 * Indique si le bouton Terminer est actif
	 *
	 */
	public boolean canFinish() {
		// Finish is off by default; subclasses that may end the wizard override this.
		return false;
	}
	/**
	 * Valide le panel lors d?un termine
	 *
	 * @param message la liste des erreurs ?ventuelles
	 * @return true si OK, false sinon
	 */
	public boolean validateFinish(List message) {
		// All three moves run the same validate by default, which always succeeds.
		return validate(message);
	}
	/**
	 * Valide le panel lors d?un retour arrière
	 *
	 * @param message la liste des erreurs ?ventuelles
	 * @return true si OK, false sinon
	 */
	public boolean validateBack(List message) {
		return validate(message);
	}
	/**
	 * Valide le panel lors d?un déplacement vers l?'écran suivant
	 *
	 * @param message la liste des erreurs ?ventuelles
	 * @return true si OK, false sinon
	 */
	public boolean validateNext(List message) {
		return validate(message);
	}
	/**
	 * Valide le panel
	 */
	protected boolean validate(List message) {
		return true;
	}
	/**
	 * retourne la feneêtre associ?e au formulaire
	 */
	protected CTPanel getFormContentPane() {
		// Every call adds a new scroll panel in the centre, so it should be called only once per
		// panel.
		CTWizardScrollPanel scrollPane = new CTWizardScrollPanel();
		super.add(scrollPane, BorderLayout.CENTER);
		return scrollPane.getContentPane();
	}
}

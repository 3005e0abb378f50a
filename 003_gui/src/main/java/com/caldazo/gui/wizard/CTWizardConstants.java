package com.caldazo.gui.wizard;

/**
 * Cette classe d?finit les diff?rentes constantes utilis?es par le wizard
 *
 */
public class CTWizardConstants {
	/**
	 * Le libell? du bouton retour
	 */
	public static final String BUTTON_BACK = "back";
	/**
	 * Le libell? du bouton suivant
	 */
	public static final String BUTTON_NEXT = "next";
	/**
	 * Le titre de la boîte de dialogue en cas d'erreurs de validation
	 */
	public static final String TITLE_ERROR_DIALOG = "error.dialog.title";
	/**
	 * Le nom des ressources appartenant au wizard
	 */
	public static final String BUNDLE_WIZARD = "gui/wizard/Wizard";
	/**
	 * Creates new CTWizardConstants
	 */
	private CTWizardConstants() {
	}
}

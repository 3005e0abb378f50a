package com.caldazo.gui.wizard;

import com.caldazo.gui.wizard.spi.CTWizardDataModel;
import com.caldazo.gui.wizard.spi.CTWizardPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Cette classe définit un écran générique pour un wizard sans contenu
 *
 */
public class CTNullWizardPanel extends CTWizardPanel {
	/**
	 * Creates new CTNullWizardPanel
	 */
	public CTNullWizardPanel() {
		// génération du panel
		super.setLayout(new BorderLayout());
		super.setBackground(Color.white);
		JLabel iconLabel = new JLabel();
		// The image is looked up with the system class loader; if missing, getResource gives null.
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		ImageIcon icon = new ImageIcon(loader
				.getResource("resources/gui/wizard/ServiceAssure.jpg"));
		iconLabel.setIcon(icon);
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		super.add(iconLabel, BorderLayout.CENTER);
	}
	/**
	 * Affiche ce panel
	 *
	 *  @param wizardDataModel  le modèle de données du wizard
	 */
	public void display(CTWizardDataModel wizardDataModel) {
	}
	/**
	 * teste si on peut aller à l'écran suivant
	 * @return false
	 */
	public boolean hasNext() {
		// This panel never allows a move forward, finish or back: each check returns false, so
		// every such click opens the error dialog with an empty list.
		return false;
	}
	/**
	 * Valide la possibilite d'aller à l'ecran suivant a partir de cet ecran
	 * @param  message la liste des messages d'erreur éventuels
	 * @return false
	 */
	public boolean validateNext(List message) {
		return false;
	}
	/**
	 * teste si le bouton 'terminer' est actif pour cet écran
	 * @return false
	 */
	public boolean canFinish() {
		return false;
	}
	/**
	 * Valide la possibilite de terminer le wizard à partir de cet ecran
	 * @param message la liste des messages d'erreur éventuels
	 * @return false
	 */
	public boolean validateFinish(List message) {
		return false;
	}
	/**
	 * Valide la possibilité de revenir à l'écran précédent à partir de cet ecran
	 * @param message la liste des message d'erreur éventuels
	 * @return false
	 */
	public boolean validateBack(List message) {
		return false;
	}
}

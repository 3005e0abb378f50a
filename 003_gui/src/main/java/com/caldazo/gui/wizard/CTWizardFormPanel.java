package com.caldazo.gui.wizard;

import com.caldazo.gui.form.CTPanel;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.border.EmptyBorder;

/**
 * Cette classe est la partie du panel qui contient tous les composants du framework
 * CTForm. La mise en page par défaut est un gridBagLayout et la bordure est remise à blanc
 * pour s'harmoniser avec la bordure du ??CTWizardScrollPane??.
 *
 */
public class CTWizardFormPanel extends CTPanel {
	protected CTPanel contentPane = null;
	/**
	 * Instancie un panneau du wizard
	 */
	public CTWizardFormPanel() {
		// The other constructor first installs a GridBagLayout with a content pane; it is then
		// replaced by a BorderLayout and a new content pane in the centre.
		this(true);
		super.setLayout(new BorderLayout());
		contentPane = new CTPanel();
		super.add(contentPane, BorderLayout.CENTER);
	}
	/**
	 * Instancie un panneau du wizard
	 *
	 * @param isDoubleBuffered Indique s'il faut prendre en compte le DoubleBuffering ou pas
	 */
	public CTWizardFormPanel(boolean isDoubleBuffered) {
		super(new GridBagLayout(), isDoubleBuffered);
		contentPane = new CTPanel();
		// Empty border so the panel lines up with the border of the scroll panel.
		super.setBorder(new EmptyBorder(0, 0, 0, 0));
		super.add(contentPane);
	}
	/**
	 * retourne le panel associé au formulaire
	 */
	public CTPanel getContentPane() {
		return contentPane;
	}
}

/*
 * Builds the wizard's fixed row of five buttons: back, next, finish, cancel and help. Each
 * button's listener only forwards the click to the controller given at construction, which does
 * the validation and navigation. The owning view must call updateButtons with each panel it shows,
 * so that button states follow that panel.
 */
package com.caldazo.gui.wizard;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTButtonHelper;
import com.caldazo.gui.form.CTCommandGroupPanel;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.wizard.spi.CTWizardController;
import com.caldazo.gui.wizard.spi.CTWizardPanel;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 *	Definit le panneau de commandes associé au wizard.
 *  Pour l'instant, le panneau est figé et contient les commandes suivantes :
 *  précédent, suivant, terminer, annuler et aide.
 *
 */
public class CTWizardCommandPanel extends CTPanel {
	protected CTCommandGroupPanel buttonPanel = null;
	private CTButton cancelButton = null;
	private CTButton helpButton = null;
	protected CTButton backButton = null;
	protected CTButton nextButton = null;
	protected CTButton finishButton = null;
	/**
	 * Must not be null. All five inner handlers read this field when a click happens, so replacing
	 * it redirects every button.
	 */
	protected CTWizardController controller = null;
	/**
	 * Creates new CTWizardCommandPanel
	 */
	public CTWizardCommandPanel(CTWizardController controller) {
		super();
		if (controller == null) {
			throw new IllegalArgumentException();
		}
		this.controller = controller;
		initComponent(controller);
	}
	/**
	 * Retourne la commande par défaut du wizard
	 */
	public CTButton getDefaultButton() {
		// The next button is returned so that Enter triggers next() once a caller installs it as
		// the root pane's default button.
		return nextButton;
	}
	/**
	 * D?finit l?aspect graphique du panel
	 */
	protected void initComponent(CTWizardController controller) {
		// FlowLayout is given zero gaps, so the 9-pixel empty border is the only margin around the
		// button group.
		setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		setBorder(new EmptyBorder(9, 9, 9, 9));
		buttonPanel = new CTCommandGroupPanel();
		// Back and next take their labels from the wizard bundle keys; finish, cancel and help use
		// the one-argument helper with plain keys.
		backButton = CTButtonHelper.createButton(CTWizardConstants.BUNDLE_WIZARD,
				CTWizardConstants.BUTTON_BACK);
		backButton.addActionListener(new BackEventHandler());
		buttonPanel.addItem(backButton);
		nextButton = CTButtonHelper.createButton(CTWizardConstants.BUNDLE_WIZARD,
				CTWizardConstants.BUTTON_NEXT);
		nextButton.addActionListener(new NextEventHandler());
		// LEADING puts the label before any icon, which suits a forward arrow.
		nextButton.setHorizontalTextPosition(SwingConstants.LEADING);
		buttonPanel.addItem(nextButton);
		buttonPanel.addDoubleSeparator();
		finishButton = CTButtonHelper.createButton("finish");
		finishButton.addActionListener(new FinishEventHandler());
		buttonPanel.addItem(finishButton);
		buttonPanel.addSeparator();
		cancelButton = CTButtonHelper.createButton("cancel");
		cancelButton.addActionListener(new CancelEventHandler());
		buttonPanel.addItem(cancelButton);
		buttonPanel.addSeparator();
		helpButton = CTButtonHelper.createButton("help");
		helpButton.addActionListener(new HelpEventHandler());
		buttonPanel.addItem(helpButton);
		// The skipped indices 2, 4 and 6 are the separators if each separator counts as one item,
		// which leaves 0, 1, 3, 5 and 7 as back, next, finish, cancel and help.
		buttonPanel.makeSameSize(new int[] { 0, 1, 3, 5, 7 });
		add(buttonPanel);
	}
	/**
	 * Met à jour l?interface visuelle?et positionne les différentes actions possibles
	 */
	public void updateButtons(CTWizardPanel current) {
		// Back is disabled only on position 1, the first panel, because addWizardPanel numbers
		// panels from 1. Cancel is never disabled here.
		backButton.setEnabled(current.getPosition() != 1);
		nextButton.setEnabled(current.hasNext());
		finishButton.setEnabled(current.canFinish());
		helpButton.setEnabled(current.hasHelp());
	}
	private class BackEventHandler implements ActionListener {
		/**
		 * Creates new BackEventHandler
		 */
		public BackEventHandler() {
		}
		public void actionPerformed(ActionEvent event) {
			controller.back();
		}
	}
	private class CancelEventHandler implements ActionListener {
		/**
		 * Creates new CancelEventHandler
		 */
		public CancelEventHandler() {
		}
		public void actionPerformed(ActionEvent event) {
			controller.cancel();
		}
	}
	private class FinishEventHandler implements ActionListener {
		/**
		 * Creates new FinishEventHandler
		 */
		public FinishEventHandler() {
		}
		public void actionPerformed(ActionEvent event) {
			controller.finish();
		}
	}
	private class HelpEventHandler implements ActionListener {
		/**
		 * Creates new HelpEventHandler
		 */
		public HelpEventHandler() {
		}
		public void actionPerformed(ActionEvent event) {
			controller.help();
		}
	}
	private class NextEventHandler implements ActionListener {
		/**
		 * Creates new NextEventHandler
		 */
		public NextEventHandler() {
		}
		public void actionPerformed(ActionEvent event) {
			controller.next();
		}
	}
}

package com.caldazo.gui.wizard;

import com.caldazo.gui.dialog.CTDialog;
import com.caldazo.gui.wizard.event.CTWizardListener;
import com.caldazo.gui.wizard.spi.CTWizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

/**
 * Cette classe définit la boîte de dialogue associée à un wizard
 *
 */
public class CTWizardDialog extends CTDialog {
	/**
	 * Creates new CTWizardDialog
	 *
	 * @param parent la fenêtre parent
	 * @param wizard l'auteur du wizard
	 */
	public CTWizardDialog(Dialog parent, CTWizard wizard, boolean modal) {
		super(parent, modal);
		// The dialog closes itself when the wizard ends or is cancelled; this listener is added
		// once per dialog.
		wizard.addWizardListener(new CTWizardControl());
		initComponent();
		setContentPane(wizard.getWizardView());
		pack();
		center();
	}
	/**
	 * Creates new CTWizardDialog
	 *
	 * @param parent la fenêtre parent
	 * @param wizard l'auteur du wizard
	 */
	public CTWizardDialog(Frame parent, CTWizard wizard, boolean modal) {
		super(parent, modal);
		wizard.addWizardListener(new CTWizardControl());
		initComponent();
		setContentPane(wizard.getWizardView());
		pack();
		center();
	}
	/**
	 * Creates new CTWizardDialog
	 *
	 * @param wizard l'auteur du wizard
	 */
	public CTWizardDialog(CTWizard wizard, boolean modal) {
		// No owner window here; modality is set separately.
		super();
		setModal(modal);
		wizard.addWizardListener(new CTWizardControl());
		initComponent();
		setContentPane(wizard.getWizardView());
		pack();
		center();
	}
	/**
	 * Crée une nouvelle instance d'une boîte de dialogue principale et le positionne par rapport
	 * au conteneur parent
	 *
	 * @param parent le composant parent
	 * @param wizard l'auteur associé
	 * @return une nouvelle instance de la classe CTWizardDialog
	 */
	public static CTWizardDialog createInstance(Component parent,
			CTWizard wizard, boolean modal) {
		Container container;
		// A parent that is not a Container is replaced by its own parent before the search.
		if (parent instanceof Container) {
			container = (Container) parent;
		} else {
			container = (Container) parent.getParent();
		}
		// Walks up to the nearest frame or dialog; the first found becomes the owner.
		while (!(container == null)) {
			if (container instanceof Frame) {
				return new CTWizardDialog((Frame) container, wizard, modal);
			} else if (container instanceof Dialog) {
				return new CTWizardDialog((Dialog) container, wizard, modal);
			}
			container = container.getParent();
		}
		return new CTWizardDialog(wizard, modal);
	}
	/**
	 * Définit la boîte de dialogue
	 */
	private void initComponent() {
		// The logo panel of the base dialog is taken out before the wizard view becomes the
		// content pane.
		remove(getLogoPanel());
		setResizable(false);
		pack();
	}
	private class CTWizardControl implements CTWizardListener {
		public void wizardCancelled(CTWizard wizard) {
			closeDialog();
		}
		public void wizardFinished(CTWizard wizard) {
			closeDialog();
		}
		/**
		 * Panel changes need no action from the dialog.
		 */
		public void wizardChanged(CTWizard wizard) {
		}
	}
}

package com.caldazo.gui.wizard;

import com.caldazo.gui.dialog.CTDialog;
import com.caldazo.gui.util.CTUIParentHelper;
import com.caldazo.gui.wizard.spi.CTWizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

/**
 * Cette classe d?finit la boîte de dialogue associ?e ? un wizard g?n?rique
 *
 */
public class CTGenericWizardDialog extends CTDialog {
	/**
	 * L'auteur du wizard
	 */
	protected CTWizard wizard = null;
	/**
	 * Creates new CTGenericWizardDialog
	 *
	 * @param parent la fenêtre parent
	 * @param wizard l?'auteur du wizard
	 */
	public CTGenericWizardDialog(Frame parent, CTWizard wizard) {
		// Modal dialog; the content pane must come from the wizard before init packs the window.
		super(parent, true);
		setCTWizard(wizard);
		init();
		// The wizard is started last, once the window is packed and centred.
		this.wizard.startWizard();
	}
	/**
	 * Creates new CTGenericWizardDialog
	 *
	 * @param parent la fenêtre parent
	 * @param wizard l'auteur du wizard
	 */
	public CTGenericWizardDialog(Dialog parent, CTWizard wizard) {
		super(parent, true);
		setCTWizard(wizard);
		init();
		this.wizard.startWizard();
	}
	/**
	 * Creates new CTGenericWizardDialog
	 *
	 */
	protected CTGenericWizardDialog(CTWizard wizard) {
		super(true);
		setCTWizard(wizard);
		init();
		this.wizard.startWizard();
	}
	/**
	 * D?finit les diff?rentes propri?t?s de la fenêtre
	 */
	protected void init() {
		// The logo panel of the base dialog is taken out so only the wizard view fills the window.
		remove(getLogoPanel());
		super.setResizable(false);
		super.pack();
		super.center();
	}
	/**
	 * Retourne l?'auteur associ?
	 */
	public CTWizard getCTWizard() {
		return wizard;
	}
	/**
	 * D?finit l?'auteur associ?
	 *
	 * @param wizard l?'auteur associ?
	 */
	protected void setCTWizard(CTWizard wizard) {
		// Null is refused before the view is fetched from it.
		if (wizard == null) {
			throw new IllegalArgumentException();
		}
		this.wizard = wizard;
		super.setContentPane(wizard.getWizardView());
	}
	/**
	 * Cr?e une nouvelle instance d'un wizard g?n?rique et le positionne par rapport
	 * au conteneur parent
	 *
	 * @param parent le composant parent
	 * @param wizard l'auteur associ?
	 * @return la boîte de dialogue créée
	 */
	public static CTGenericWizardDialog createInstance(Component parent,
			CTWizard wizard) {
		CTGenericWizardDialog dialog = null;
		// Chooses the owner by the window type of the parent; with no dialog or frame the dialog
		// has no owner.
		Container container = (Container) CTUIParentHelper.findParent(parent);
		if (CTUIParentHelper.isDialog(container)) {
			dialog = new CTGenericWizardDialog((Dialog) container, wizard);
		} else if (CTUIParentHelper.isFrame(container)) {
			dialog = new CTGenericWizardDialog((Frame) container, wizard);
		} else {
			dialog = new CTGenericWizardDialog(wizard);
		}
		return dialog;
	}
}

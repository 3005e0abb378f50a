package com.caldazo.gui.command;

import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.service.spi.CommandService;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.gui.wizard.spi.CTWizard;

import java.text.MessageFormat;

/**
 * Cette commande est utilisée pour la modification d'objet dans la couche DAO.
 * <p/>
 * Elle intéragit avec l'interface CTWizardDialog ainsi qu'avec les objets
 * de la couche métier (BLL).
 * <p/>
 * 
 * @see CommandService#update(Command)
 */
public abstract class AbstractModifyCommand extends AbstractWizardCommand {

	/**
	 * Constructeur à utiliser si aucun objet n'est fourni 
	 * (Mode création par exemple).
	 */
	public AbstractModifyCommand() {
	}

	/**
	 * Constructeur à utiliser pour modifier un objet.
	 * 
	 * @param data Objet à modifier
	 */
	public AbstractModifyCommand(Object data) {
		super.setData(data);
	}

	/**
	 * Display result of the update. A message can be displayed
	 * to the user.
	 * 
	 * @see com.caldazo.gui.command.Command#display(boolean, java.lang.Exception)
	 */
	@Override
	public void display(boolean success, Exception ex) {
		// Si on a aucune donnée à traiter, 
		// on ne fait aucune opération
		if (this.data == null) {        
			return;
		}

		CTDesktopToolkit kit = CTDesktopToolkit.getDesktopToolkit();
		CTMessageDialog dlg = CTMessageDialog.createInstance(
				kit.getDesktopFrame(),
				true);
		// Only failures produce a dialog, with the object's toString() in placeholder {0} of the
		// "modify.fail" message.
		if (success == false) {
			CTUILocalResource b = CommandLocalResource.getUILocalResource();
			String t1 = b.loadString("gui.command.operation.fail");
			String t2 = b.loadString("gui.command.modify.fail");
			Object[] p = {this.data.toString()};
			t2 = MessageFormat.format(t2, p);
			dlg.showErrorMessage(t1, t2, ex);
		}
	}

	/**
	 * Call update method in BLL to persist changes.
	 * 
	 * @param wizard <code>CTWizard</code>
	 * @see com.caldazo.gui.wizard.event.CTWizardListener#wizardFinished(com.caldazo.gui.wizard.spi.CTWizard)
	 */
	public void wizardFinished(CTWizard wizard) {
		CommandService cs = this.getCommandService();
		if (cs == null) {
			throw new IllegalStateException();
		}
		boolean r = cs.update(this);
		// The dialog closes only on a successful update; on failure the wizard remains open for
		// correction.
		if (r == true) {
			this.dialog.hide(); // ici on n'appelle pas performQuit()
			this.dialog.closeDialog();
		}
	}
}

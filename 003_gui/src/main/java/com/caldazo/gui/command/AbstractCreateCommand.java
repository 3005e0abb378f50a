package com.caldazo.gui.command;

import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.service.spi.CommandService;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.gui.wizard.spi.CTWizard;

import java.text.MessageFormat;

/**
 * Command used to create a business object.
 * 
 * This command will update the <code>CTWizardDialog</code>
 * according to the object creation.
 * 
 * @see CommandService#create(Command)
 */
public abstract class AbstractCreateCommand extends AbstractWizardCommand {

	/**
	 * Constructeur vide  
	 */
	public AbstractCreateCommand() {
	}
	
	/**
	 * Constructeur à utiliser pour créer un objet.
	 * 
	 * @param data Objet à créer
	 */
	public AbstractCreateCommand(Object data) {
		super.setData(data);
	}

	/**
	 * Nothing is shown when no data is set, which also keeps data.toString() below from failing on
	 * null.
	 */
	public void display(boolean success, Exception ex) {
		// Si on a aucune donnée à traiter, 
		// on ne fait aucune opération
		if(this.data == null) {        
			return;
		}
		
		CTDesktopToolkit kit = CTDesktopToolkit.getDesktopToolkit();
		CTMessageDialog dlg = CTMessageDialog.createInstance(
		        kit.getDesktopFrame(), 
		        true	);
		// Only failures produce a dialog; on success the created dialog instance is left unused.
		if( success == false ) {
		    CTUILocalResource b = CommandLocalResource.getUILocalResource();
			String t1 = b.loadString("gui.command.operation.fail");
			String t2 = b.loadString("gui.command.create.fail");
			// The object's toString() fills placeholder {0} of the "create.fail" message.
			Object[] p = {this.data.toString()};
			t2 = MessageFormat.format(t2, p);
			dlg.showErrorMessage(t1, t2, ex);
		}
		return;				
		
	}

    
    /**
     * Création de l'objet dans la couche BLL.
     * 
     * En cas de création réussie, le dialogue, s'il existe, se détruit.
     * 
     * @see com.caldazo.gui.wizard.event.CTWizardListener#wizardFinished(com.caldazo.gui.wizard.spi.CTWizard)
     */
    public void wizardFinished(CTWizard wizard) {
        CommandService cs = this.getCommandService();
        if( cs == null ) {
            throw new IllegalStateException();
        }
        boolean result = cs.create(this);
        // The wizard dialog is closed only on success, so after a failed create the user stays in
        // the wizard with the entered values.
        if( result == true ) {
            this.dialog.hide();
            this.dialog.closeDialog();
        }
    }

    
}

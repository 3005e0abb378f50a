package com.caldazo.gui.command;

import com.caldazo.gui.activation.UIActivator;
import com.caldazo.gui.activation.UIActivatorFactory;
import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.service.spi.CommandService;
import com.caldazo.gui.wizard.CTGenericWizardDialog;
import com.caldazo.gui.wizard.activation.CTWizardActivationData;
import com.caldazo.gui.wizard.event.CTWizardListener;
import com.caldazo.gui.wizard.spi.CTWizard;

/**
 * <P>
 * Classe de base à partir de laquelle les 
 * commande créant une interface (e.g. les dialogues)
 *  sont construites.
 * </P>
 * 
 * <P>  
 * Cette abstract class est construite avec l'idée que toute commande
 * de ce type doit avoir un comportement et une méthode générale.
 * </P>
 * 
 * <P>    
 * Pour cela on suppose qu'il existe un <code>CommandService</code> 
 * responsable de rendre cette commande.
 * </P>
 */
public abstract class AbstractWizardCommand extends GenericCommand implements CTWizardListener {

	/**
	 * Set by create(Class); stays null until then, so the subclass wizardFinished methods expect
	 * create to have run first.
	 */
	protected CTGenericWizardDialog dialog = null;

	public AbstractWizardCommand() {
	}

	/**
	 * Constructor.
	 * 
	 * Keep a reference of <code>data</code> that identify the object
	 * used to display wizard.
	 * 
	 * @param data Data
	 */
	public AbstractWizardCommand(Object data) {
		super.setData(data);
	}

	public abstract void populate(Object data);
	
	public abstract void execute();
	
	public abstract void callback(Object data);
	
	/**
	 * Display result of the operation.
	 * 
	 * @see com.caldazo.gui.command.Command#display(boolean, java.lang.Exception)
	 */
	public abstract void display(boolean success, Exception ex);

	/**
	 * Callback method for WizardListener.
	 */
	public void wizardChanged(CTWizard wizard) {
		// A reimplementer si besoin
	}

	/**
	 * Callback method for wizard.
	 * 
	 * <P>In case operation is successful & the interface is available
	 *  destroy it.</P>
	 */
	public abstract void wizardFinished(CTWizard wizard);

	/**
	 * Callback method for wizard.
	 * 
	 * <P>The wizard has been closed by the user so destroy
	 * the dialog.</P>
	 *  
	 */
	public void wizardCancelled(CTWizard wizard) {
		// Cancellation may come before any dialog was created, hence the null check.
		if (this.dialog != null) {
			this.dialog.closeDialog();
		}
	}

	/**
	 * Returns the BLL that implements command execution.
	 * 
	 * @return Command service implementation
	 */
	protected abstract CommandService getCommandService();
    
	    
	/**
	 * Method that simplify wizard creation.
	 * 
	 * This method creates the wizard through the <code>UIActivator</code>,
	 * registers this command as its listener and returns it.
	 * 
	 * @param activatorClass Class passed to the <code>UIActivator</code> 
	 * @return Created wizard
	 */
	protected CTGenericWizardDialog create(Class activatorClass) {
		CTDesktopToolkit kit = CTDesktopToolkit.getDesktopToolkit();
		CTDesktopFrame f = kit.getDesktopFrame();
		// The wizard is activated with the desktop frame as owner and this command as the
		// activation data's command.
		CTWizardActivationData wad = new CTWizardActivationData(f, this, false);
		// Récupère l'activateur utilisé pour activer l'interface
		UIActivator activator = UIActivatorFactory.makeUIActivator();
		// The activator must return a CTGenericWizardDialog, otherwise this cast throws
		// ClassCastException.
		this.dialog = (CTGenericWizardDialog) activator.activate(activatorClass, wad);
		// The command registers itself so wizardFinished and wizardCancelled are called on it.
		this.dialog.getCTWizard().addWizardListener(this);
		return this.dialog;
	}


}

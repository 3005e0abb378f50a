package com.caldazo.gui.wizard;

import com.caldazo.gui.command.Command;
import com.caldazo.gui.wizard.spi.CTWizardDataModel;

/**
 *	Cette classe donne une implantation par d?faut du modèle de donn?es associé
 */
public class CTDefaultWizardDataModel implements CTWizardDataModel {
	/**
	 * L'objet référencé par l'interface
	 */
	private Object userObject = null;
	/**
	 * Drapeau qui indique si les donnees du modele ont etes modifiees
	 */
	private boolean dirty = false;
	/**
	 * La commande à utiliser par le wizard
	 */
	protected Command command = null;
	/**
	 * Mode du wizard : création ou modification
	 */
	protected boolean modifying = false;
	/**
	 * Accesseur de l'information référencée par ce modèle
	 */
	public Object getUserObject() {
		// Returns whatever was last set, null until setUserObject is called.
		return userObject;
	}
	/**
	 * Affecte l'information référencée par ce modèle
	 *
	 * @param userObject  l'information référencée par ce modèle
	 */
	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}
	/**
	 * indique si les donnees du modele ont etes modifiees
	 */
	public boolean isDirty() {
		return dirty;
	}
	/**
	 * Positionne le drapeau qui indique si les donnees du modele ont etes modifiees
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	/**
	 * Detruit l?objet en cours de manipulation
	 */
	public void clear() {
	}
	/**
	 * Indique le mode creation/modification du wizard
	 *
	 */
	public boolean isModifying() {
		return modifying;
	}
	/**
	 * Positionne le mode creation/modification du wizard
	 *
	 * @param modifying le mode
	 */
	public void setModifying(boolean modifying) {
		this.modifying = modifying;
	}
	/**
	 * Retourne la commande à utiliser par le wizard
	 *
	 */
	public Command getCommand() {
		return command;
	}
	/**
	 * Positionne la commande à utiliser par le wizard
	 *
	 * @param command la commande
	 */
	public void setCommand(Command command) {
		// Null is refused, so once set the command is never null; it stays null until the first
		// call.
		if (command == null) {
			throw new IllegalArgumentException();
		}
		this.command = command;
	}
}

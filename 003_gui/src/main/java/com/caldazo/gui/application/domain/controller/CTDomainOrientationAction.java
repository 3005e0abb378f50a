package com.caldazo.gui.application.domain.controller;

import com.caldazo.gui.action.SystemAction;

import java.awt.event.ActionEvent;

/**
 * Action used to change the orientation of domain views.
 * 
 */

final class CTDomainOrientationAction extends SystemAction {
	
	private CTDomainController controller=null;
	
	protected CTDomainOrientationAction(CTDomainController controller){
		// The resource path and key identify this action's label and icon resources.
		super("gui/application/domain/DomainAction","swap");
		this.controller=controller;
		this.setEnabled(true);
	}
		
	public void actionPerformed(ActionEvent event) {
		// Orientations 0 and 1 are swapped with each other. Any other value is left as it is.
		int orientation=this.controller.getOrientation();
					
		// toggle between the two orientations
		switch(orientation){
			case 0:
				this.controller.setOrientation(1);
				break;
			case 1:
				this.controller.setOrientation(0);
			
				break;
			// other orientations are left unchanged
			default:
				break;
		}		
	}
		
}

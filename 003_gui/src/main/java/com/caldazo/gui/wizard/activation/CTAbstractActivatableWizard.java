/*
 * Turns activation data into a ready wizard dialog. activate checks the data and asks the subclass
 * for a panel model and a data model for the modify flag. It then marks the data model as
 * modifying or not, hands it the command, wraps both models in a CTDefaultWizard and returns the
 * dialog created for the given parent component.
 */
package com.caldazo.gui.wizard.activation;

import com.caldazo.gui.activation.ActivatableUI;
import com.caldazo.gui.activation.UIActivationData;
import com.caldazo.gui.wizard.CTDefaultWizard;
import com.caldazo.gui.wizard.CTDefaultWizardDataModel;
import com.caldazo.gui.wizard.CTDefaultWizardPanelModel;
import com.caldazo.gui.wizard.CTGenericWizardDialog;
import com.caldazo.gui.wizard.spi.CTWizard;

import java.awt.Component;

/**
 * Abstract class implementing ActivatableUI for all the wizard implementations
 */
public abstract class CTAbstractActivatableWizard implements ActivatableUI {

	public Component activate(UIActivationData uiActivationData) {

		// Rejects null and any data of another type with an IllegalArgumentException, so the cast
		// below cannot fail.
		if(uiActivationData == null || !(uiActivationData instanceof CTWizardActivationData)) {
			Object[] params = {uiActivationData};
			throw new IllegalArgumentException();
    	}

		CTWizardActivationData data = (CTWizardActivationData)uiActivationData;

		boolean modify = data.isModify();

		// Both factory methods get the same flag, so a subclass can supply different panels and
		// data when modifying.
		CTDefaultWizardPanelModel model = getWizardPanelModel(modify);
		CTDefaultWizardDataModel dataModel = getWizardDataModel(modify);

		if(modify) dataModel.setModifying(true);
		else dataModel.setModifying(false);

		dataModel.setCommand(data.getCommand());

		CTWizard wizard = new CTDefaultWizard(model, dataModel);

	    CTGenericWizardDialog wizardDialog = CTGenericWizardDialog.createInstance(data.getParent(), wizard);

		return wizardDialog;

	}

	protected abstract CTDefaultWizardPanelModel getWizardPanelModel(boolean modify);

	protected abstract CTDefaultWizardDataModel getWizardDataModel(boolean modify);
}

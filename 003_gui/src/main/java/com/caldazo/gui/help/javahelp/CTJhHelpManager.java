package com.caldazo.gui.help.javahelp;

import com.caldazo.gui.help.spi.CTCSHManager;
import com.caldazo.gui.help.spi.CTHelpManager;

public class CTJhHelpManager implements CTHelpManager {

	public synchronized void displayHelpset(String helpsetName) {
		// Each call builds a new broker and reloads the helpset.
		new CTJhHelpBroker(helpsetName).displayHelpset();
	}


	public void displayExternalHelpset(String id){
	}



	/**
	 * The broker of the loaded helpset is attached after construction because CTJhCSHManager has
	 * no constructor that takes one.
	 */
	public CTCSHManager createCSHManagerInstance(String helpsetName) {
		final CTJhCSHManager cshManager = new CTJhCSHManager(helpsetName);
		cshManager.setHelpBroker(new CTJhHelpBroker(helpsetName).getHelpBroker());
		return cshManager;
	}


}

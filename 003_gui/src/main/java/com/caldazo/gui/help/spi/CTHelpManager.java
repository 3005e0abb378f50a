/*
 * Service contract for showing a helpset by name and creating its context-sensitive help manager.
 */
package com.caldazo.gui.help.spi;


public interface CTHelpManager {

	public void displayHelpset(String helpsetName);
	public void displayExternalHelpset(String helpsetName);

	public CTCSHManager createCSHManagerInstance(String helpsetName);
}

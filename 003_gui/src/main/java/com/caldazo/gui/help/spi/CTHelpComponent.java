/*
 * Contract for components carrying a help ID and helpset name, settable separately or together.
 */
package com.caldazo.gui.help.spi;

public interface CTHelpComponent {

	public String getHelpId();

	public void setHelpId(String helpId);

	public String getHelpSet();

	public void setHelpSet(String helpSet);

	public void setHelpInfo (String helpId, String helpSet);
}

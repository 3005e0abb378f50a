package com.caldazo.gui.wizard.spi;

/*
 * Wizard data model interface.
 */
public interface CTWizardDataModel {

	/**
	 * Sets the dirty flag.
	 *
	 * @param d Dirty flag.<br>
	 */
	public void setDirty(boolean d);

	/**
	 * Returns the dirty flag.
	 *
	 * @return Dirty flag.
	 */
	public boolean isDirty();

	/**
	 * Sets the user object.
	 *
	 * @param uo User object.<br>
	 */
	public void setUserObject(Object uo);

	/**
	 * Returns the user object.
	 *
	 * @return User object.
	 */
	public Object getUserObject();
}

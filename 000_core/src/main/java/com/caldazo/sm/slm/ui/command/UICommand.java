package com.caldazo.sm.slm.ui.command;

import com.caldazo.sm.slm.ui.data.DataAccessor;

import java.awt.Component;

/**
 * An operation of the user interface on the data of a node.
 */
public interface UICommand {

	public DataAccessor getDataAccessor();

	public void setDataAccessor(DataAccessor dataAccessor);

	public void populate(DataAccessor dataAccessor);

	public void execute();

	/**
	 * Reports the outcome to the user.
	 */
	public void display(boolean success, Exception exception);

	public void setUIParent(Component component);
}

package com.caldazo.sm.slm.ui.command;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sm.slm.ui.data.DataAccessor;

import java.awt.Component;

/**
 * Base command: holds the data it works on and the component its dialogs belong to; does
 * nothing by itself.
 */
public class GenericUICommand implements UICommand {

	/**
	 * Named after the runtime class, so each subclass logs under its own name.
	 */
	protected CTLogger category = LoggingManager.getLogger(getClass());

	protected Component component = null;

	protected DataAccessor dataAccessor = null;

	public void setUIParent(Component component) {
		this.component = component;
	}

	public DataAccessor getDataAccessor() {
		return dataAccessor;
	}

	public void setDataAccessor(DataAccessor dataAccessor) {
		this.dataAccessor = dataAccessor;
	}

	/**
	 * Hooks that do nothing here; subclasses override the ones they need.
	 */
	public void populate(DataAccessor dataAccessor) {
	}

	public void execute() {
	}

	public void display(boolean success, Exception exception) {
	}
}

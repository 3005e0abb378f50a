/*
 * Holds one service's name and status as a table row, read back by column index. Only the status
 * can change after construction.
 */
package com.caldazo.gui.service.status.table;

import com.caldazo.gui.control.table.entity.CTTableEntity;

public class StatusTableEntity implements CTTableEntity {

	protected String serviceName = null;

	protected String serviceStatus = null;

	public StatusTableEntity(String serviceName, String serviceStatus) {
		super();
		this.serviceName = serviceName;
		this.serviceStatus = serviceStatus;
	}

	/**
	 * @param serviceStatus
	 *            The serviceStatus to set.
	 */
	public void setServiceStatus(String serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

	/**
	 * Column 0 gives the name and column 1 the status. Any other index returns null rather than
	 * throwing.
	 */
	public Object getValueAt(int col) {
		Object obj = null;
		switch (col) {
		case 0:
			obj = serviceName;
			break;
		case 1:
			obj = serviceStatus;
			break;

		}
		return obj;
	}

}

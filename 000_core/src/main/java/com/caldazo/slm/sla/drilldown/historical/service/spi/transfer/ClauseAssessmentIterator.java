package com.caldazo.slm.sla.drilldown.historical.service.spi.transfer;

import java.rmi.Remote;
import java.rmi.RemoteException;

import com.caldazo.slm.sla.drilldown.historical.service.transfer.ClauseAssessmentValue;

/**
 * Remote cursor over assessment results, read in chunks.
 */
public interface ClauseAssessmentIterator extends Remote {

	/**
	 * @return at most max results; an empty array at the end
	 */
	ClauseAssessmentValue[] getNext(int max) throws RemoteException;

	/**
	 * Ends the cursor and frees what the server holds for it; call it once reading is done.
	 */
	void release() throws RemoteException;
}

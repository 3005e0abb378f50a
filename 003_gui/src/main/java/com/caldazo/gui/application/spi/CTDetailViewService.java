package com.caldazo.gui.application.spi;

import com.caldazo.gui.util.CTUIException;

public interface CTDetailViewService extends CTApplicationService {

	/**
	 * Metoda koja vraca objekat za inicijalizaciju detail view-a
	 * 
	 * @throws CTUIException
	 */
	public CTDetailViewInfo getDetailViewInfo(Object context) throws CTUIException;

}

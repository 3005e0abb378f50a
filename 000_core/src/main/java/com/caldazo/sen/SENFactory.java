package com.caldazo.sen;

import com.caldazo.sen.spi.SEN;

/**
 * Makes the SENs of one kind back from their byte form.
 */
public interface SENFactory {

	/**
	 * A SENException drops the whole package in JmsSENConnection.
	 */
	SEN makeSEN(byte[] data) throws SENException;
}

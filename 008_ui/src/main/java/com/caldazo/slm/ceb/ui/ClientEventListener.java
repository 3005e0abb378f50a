package com.caldazo.slm.ceb.ui;

import com.caldazo.sen.spi.SEN;

/**
 * 
 * Classes which registered to De CEBService can implements ClientLIstener
 * interface for receive events from Server side
 * 
 */
public interface ClientEventListener {

	public void cebServiceRestarted();
	
	public void cebServiceAvailable();

	public void cebServiceUnavailable();
	
	public void onCebEvent(SEN sen);

	public void startPackage();

	public void endPackage();
}

/*
 * Passes every message from the "sa.admin" monitoring topic to
 * ClientEventBrokerService.monitorMsg, which does all filtering. startup() starts the subscriber
 * before registering this listener, and shutdown() undoes these in reverse order.
 */
package com.caldazo.slm.ceb.ui;

import com.caldazo.jms.monitor.JmsMonitorListener;
import com.caldazo.jms.monitor.JmsMonitorMessage;
import com.caldazo.jms.monitor.JmsMonitorSubscriber;

public final class HeartbeatListener implements JmsMonitorListener
{
	private final String mtrTopicName = "sa.admin";
	private final JmsMonitorSubscriber mtrSubscriber =  new JmsMonitorSubscriber(mtrTopicName);
	private final ClientEventBrokerService cebService;
	
	public HeartbeatListener(ClientEventBrokerService cebService){
		
		this.cebService = cebService;
	}
	
	public void onMessage(JmsMonitorMessage msg){
		
		cebService.monitorMsg( msg);
	}
	
	/**
	 * Package boundaries from the monitoring topic are ignored.
	 */
	public void startPackage(){}
	public void endPackage(){}
	
	public void startup() throws Exception{
		if(mtrSubscriber!=null){
			
			mtrSubscriber.startup();
			mtrSubscriber.subscribe(this);
		}
	}
	
	public void shutdown(){
		if(mtrSubscriber!=null){
			
			mtrSubscriber.unsubscribe(this);
			mtrSubscriber.shutdown();
		}
	}
}

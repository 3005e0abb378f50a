/*
 * Subscribes to an SLA-status event topic and hands each received event to every registered
 * ClientEventListener, while a separate heartbeat path tracks whether the broker is still
 * reachable. activate() builds the subscription and a HeartbeatListener on first use and starts
 * the HeartbeatMonitor thread. onSEN and monitorMsg both refresh the shared lastHeartbeat
 * timestamp. Every five seconds the monitor thread compares that timestamp with the configured
 * heartbeat period, sets isActive and tells listeners whether the broker is available.
 */
package com.caldazo.slm.ceb.ui;

import com.caldazo.gui.service.GenericService;
import com.caldazo.jms.monitor.JmsMonitorMessage;
import com.caldazo.jms.monitor.JmsMonitorMsgType;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sen.SENConnectionFactory;
import com.caldazo.sen.spi.SEN;
import com.caldazo.sen.spi.SENConnection;
import com.caldazo.sen.spi.SENListener;
import com.caldazo.slm.ceb.service.util.ConfigurationSettings;
import com.caldazo.slm.sla.eval.sen.SlaStateSENConnection;
import com.caldazo.slm.sla.eval.sen.SlaStateSENFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ClientEventBrokerService extends GenericService implements SENListener
{
	private final String SUBS_TOPIC_NAME = "CEB.SLASTATUS";
	private CTLogger logger = LoggingManager.getLogger(this.getClass());
	
	private List<ClientEventListener> listeners = new ArrayList<ClientEventListener>();
	private SENConnection subscriber = null;
	private HeartbeatListener cebMonitor;
	private long lastHeartbeat = 0;
	/**
	 * Starts true, so isActive() reports true before any connection attempt has been made.
	 */
	private boolean isActive = true;
	
	// monitoring 
	private HeartbeatMonitor heartMonitor = new HeartbeatMonitor();
	
    public ClientEventBrokerService()
    {
        super();
        this.setDescription("Use to provide Client Event Broker related services.");
        this.setServiceName("Client Event Broker");
        if(logger.isDebug1On()){
        	logger.debug1("creating new service:"+getServiceName());
        }
    	if(logger.isDebug1On()){
    		logger.debug1("activating service:"+getServiceName());
    	}
    }
    
	/**
	 * On any exception both references are reset to null, so a later activate() tries again; the
	 * outcome becomes the active flag.
	 */
	private boolean makeSENConnection(){
		
		boolean result = true;
		
		try{	
			Map cnxParams = new HashMap();
			cnxParams.put("param1", SUBS_TOPIC_NAME);
			cnxParams.put("param2", SlaStateSENFactory.class.getName());
			
			subscriber = SENConnectionFactory.getSENConnectionFactory().makeSENConnection(SlaStateSENConnection.class.getName(), cnxParams);

			subscriber.subscribe(this);
			subscriber.startup();
			
			cebMonitor = new HeartbeatListener(this);
			cebMonitor.startup();
		}
		catch(Exception err)
		{	
			logger.error(err);
			subscriber = null;
			cebMonitor = null;
			result = false;
		}
		
		setActivate(result);
		// The monitor thread is started even after a failed connection, so listeners keep
		// receiving availability reports.
		if( !heartMonitor.isAlive() ){
			
			heartMonitor.start();
		}
		
		return result;
	}
    
	/**
	 * Connects only while subscriber is null, that is on the first call or after a failed attempt;
	 * the returned flag may later be overwritten by the monitor thread.
	 */
	public boolean activate(){
		if(subscriber == null){
		
			makeSENConnection();
		}

		if(logger.isDebug4On())
			logger.debug4("CEBSERVICE: activate(): is active:" + isActive);
		
		return isActive;
	}

    public void register(ClientEventListener listener){
    	// Duplicates, judged by equals, are ignored.
    	if(listener!=null && !listeners.contains(listener))
    		listeners.add(listener);
    }

    public void unregister(ClientEventListener listener){
    	if(listener!=null)
    		listeners.remove(listener);
    }

	@Override
	public boolean isMonitored() {
		return true;
	}	
	
	public boolean isActive(){
		
		if(logger.isDebug4On()){
			
			logger.debug4("CEBSERVICE: is active():" + isActive);
		}
		
		return isActive;
	}
	
	protected void setActivate( boolean active){
		
		isActive = active;
	}
	
	/**
	 * Null events are dropped without touching the timestamp; any non-null event counts as proof
	 * the broker is alive, just as a keep-alive does.
	 */
	public void onSEN(SEN sen){
		
		if(sen == null){
			
			if(logger.isDebug1On())
				logger.debug1("CEB client service: received null sen event");
			return;
		}
		// store timestamp of received message
		lastHeartbeat = System.currentTimeMillis();
		for(int i=0;i<listeners.size(); i++){
			
			listeners.get(i).onCebEvent(sen);
		}
	}
	
	private void notifyCebServiceAvailable(){
		 
		for(int i=0;i<listeners.size(); i++){
			
			listeners.get(i).cebServiceAvailable();
		}
	}
	
	private void notifyCebServiceUnavailable(){
		 
		for(int i=0;i<listeners.size(); i++){
			
			listeners.get(i).cebServiceUnavailable();
		}	
	}
	
	private void notifyCebServiceRestarted()
	{
		for(int i=0;i<listeners.size(); i++)
		{
			listeners.get(i).cebServiceRestarted();
		}		
	}
	
	public void startPackage(){
		
		for(int i=0;i<listeners.size(); i++){
			
			listeners.get(i).startPackage();
		}
	}
	public void endPackage(){
		
		for(int i=0;i<listeners.size(); i++){
			
			listeners.get(i).endPackage();
		}		
	}
	
	/**
	 * The inherited monitor is restarted through monitor() when it is absent or not running, but
	 * only while the service is marked active.
	 */
	private void checkMonitorThread()
	{
		// check for low level monitoring 
		if(monitor == null || (monitor != null && !monitor.isRunning())){
		// possible problem: monitor is disabled -> reactivate it
			
			if(isActive() == true)
			{
				if(logger.isDebug4On())
					logger.debug4("CEBSERVICE: reactivating monitoring...");
				
				monitor();
			}
		}
	}
	
    class HeartbeatMonitor extends Thread {
    	
    	public void run(){
    		
    		long heartbeatFrequency = ConfigurationSettings.getInstance().getHeartbeat();	
    		// initialize time: 
    		lastHeartbeat = System.currentTimeMillis();
    		while(true)
    		{
        		try {
					Thread.sleep(5000);
				} catch (InterruptedException inter) {

					if(logger.isDebug1On()){
						
						logger.debug1("CEBSERVICE: exiting the heartbeat monitor thread"); 
					}
					return;
				}

				long diff = System.currentTimeMillis() - lastHeartbeat;
				
				// The heartbeat setting is compared with millisecond differences: with 10000, more
				// than 20000 ms without an event or keep-alive marks the service unavailable;
				// checks run every 5 s, so detection can lag by up to five more seconds.
				if(diff > heartbeatFrequency * 2){
					
					setActivate(false);	
					// Either notification is repeated on every five-second tick, not only when the
					// state changes.
					notifyCebServiceUnavailable();
					
				} else{
					
					setActivate(true);
					notifyCebServiceAvailable();
				}
				checkMonitorThread();
    		}
    	}
    }
    
	/**
	 * Only messages whose service name and server id both match are handled; all others are
	 * ignored without logging.
	 */
	public synchronized void monitorMsg(JmsMonitorMessage msg){
		
		if(msg == null){
			
			if(logger.isDebug4On())
				logger.debug4("invalid ceb message: null");
			return;
		}
		
		// only heartbeat messages of the ceb server are handled
		if(msg.getServiceName().equals("ceb_heartbeat") && msg.getServerId().equals("ceb_server")){
			
			JmsMonitorMsgType type = msg.getMessageType();
			
			if(type.equals(JmsMonitorMsgType.KEEPALIVE)){
				
				if(logger.isDebug4On())
					logger.debug4("ceb: keep alive message received.");
				
				notifyCebServiceAvailable();
				lastHeartbeat = System.currentTimeMillis();
				
			} else if(type.equals(JmsMonitorMsgType.SHUTDOWN)){
				
				if(logger.isDebug4On())
					logger.debug4("ceb: shutdown: reset last received timestamp");
				
				// A zero timestamp makes the next monitor tick see a huge gap, so the service is
				// marked inactive there.
				lastHeartbeat = 0;
				
				if(logger.isDebug4On())
					logger.debug4("ceb: shutdown: notify service unavailable");
				
				notifyCebServiceUnavailable();
				
			} else if(type.equals(JmsMonitorMsgType.STARTUP)){
				
				if(logger.isDebug4On())
					logger.debug4("ceb: started: notify client service restarted.");
				
				// A restart counts as a fresh heartbeat, so the monitor thread treats the broker
				// as available again.
				lastHeartbeat = System.currentTimeMillis();
				notifyCebServiceRestarted();
				
			} else{
				
				if(logger.isDebug4On())
					logger.debug4("ceb: Invalid message type:" + type);
			}
		}
	}
}

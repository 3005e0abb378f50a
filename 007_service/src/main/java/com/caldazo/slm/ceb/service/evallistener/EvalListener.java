package com.caldazo.slm.ceb.service.evallistener;

import com.caldazo.sen.SENConnectionFactory;
import com.caldazo.sen.SENException;
import com.caldazo.sen.spi.SEN;
import com.caldazo.sen.spi.SENConnection;
import com.caldazo.sen.spi.SENListener;
import com.caldazo.slm.ceb.service.control.BrokerBridge;
import com.caldazo.slm.sla.eval.sen.SlaStateSENConnection;
import com.caldazo.slm.sla.eval.sen.SlaStateSENFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Class EvalListener.
 *
 */
public class EvalListener implements SENListener{

	private SENConnection subscriber = null;
    private final String SUBS_CONNEX_NAME = SlaStateSENConnection.class.getName();
    private final String SUBS_FACTORY_NAME = SlaStateSENFactory.class.getName();
    private final String SUBS_TOPIC_NAME = "EVALSTATUS";
    private BrokerBridge	brokerBridge;

    /**
     * 
     * In this method initialization of SEN connection and subscriber is done.
     * 
     * @throws SENException.
     */
    public void init() throws SENException {
        //fetch the SEN connection
    	Map cnxParams = new HashMap();
        // Subscribes to the EVALSTATUS topic through the SlaStateSENFactory.
        cnxParams.put("param1", SUBS_TOPIC_NAME);
        cnxParams.put("param2",SUBS_FACTORY_NAME);
  		this.subscriber = SENConnectionFactory.getSENConnectionFactory().makeSENConnection(SUBS_CONNEX_NAME, cnxParams);
    }

    /**
     * 
     * this method should be invoked to notify this listener to 
     * start subscribing to sen messages.
     * 
     * @exception SENException
     */
    public void start() throws SENException {
    	// The bridge reference must be set before subscribing, or an early onSEN would hit a null
    	// field.
    	brokerBridge = BrokerBridge.getBrokerBridge();
        subscriber.subscribe(this);
        subscriber.startup();
    }


    /**
     * This method should be invoked to notify this listener to stop
     * subscribing to sen messages.
     */
    public void shutdown() {
        // Null check lets shutdown run safely even when init failed or was never called.
        if (subscriber != null) {
            subscriber.unsubscribe(this);
            subscriber.shutdown();
        }
    }

	/**
	 * Every received SEN is forwarded unchanged to the shared broker bridge for batching.
	 */
	public void onSEN(SEN sen) {
		brokerBridge.publish(sen);
	}
	
	/**
	 * Package boundaries are ignored; SENs are batched by the bridge regardless of grouping.
	 */
	@Override
	public void endPackage() {
	}
	
	@Override
	public void startPackage() {
	}

}

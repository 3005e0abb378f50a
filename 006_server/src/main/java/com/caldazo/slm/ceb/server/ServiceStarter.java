/*
 * Runs a GenericOMServer process that also owns an evaluation listener, a broker bridge and a
 * heartbeat, and ties their init, start and shutdown to the base server's own lifecycle calls;
 * main passes a new instance and the command-line arguments to DefaultProcessController.main.
 */
package com.caldazo.slm.ceb.server;

import com.caldazo.bootstrap.DefaultProcessController;
import com.caldazo.bootstrap.spi.ProcessController;
import com.caldazo.service.server.GenericOMServer;
import com.caldazo.slm.ceb.service.control.BrokerBridge;
import com.caldazo.slm.ceb.service.evallistener.EvalListener;
import com.caldazo.slm.ceb.service.monitor.Heartbeat;

public final class ServiceStarter extends GenericOMServer
{

    private final  EvalListener           slaEvalReader;
    /**
     * Taken from a static accessor rather than constructed here.
     */
    private final  BrokerBridge           brokerBridge = BrokerBridge.getBrokerBridge();
    private final  Heartbeat              heartBeat;

    public ServiceStarter()
    {
        super();
        slaEvalReader  = new EvalListener();
        heartBeat      = new Heartbeat();
    }
    
    @Override
    public void init(final ProcessController controller, final String[] args) throws Exception
    {
        super.init(controller, args);
        // Called only after the base server's init has finished.
        slaEvalReader.init();
    }
    
    @Override
    public void start() throws Exception
    {
        // The base server starts first, before any owned component.
        super.start();
        heartBeat.startup();
        heartBeat.start();
        brokerBridge.start();
        slaEvalReader.start();
    }

    @Override
    public void shutdown()
    {
        // The owned components are all stopped before the base server shuts down.
        heartBeat.shutdown();
        slaEvalReader.shutdown();
        brokerBridge.shutdown();
        super.shutdown();
    }

    public static void main(String[] args)
    {
        final ServiceStarter serviceStarter = new ServiceStarter();
        DefaultProcessController.main(serviceStarter, args);
    }
}

/*
 * Runs the SLA server process: init builds three remote session objects, start registers them with
 * the process-wide session registry once the base server has started, and shutdown unregisters the
 * same three after the base server shuts down. main hands a new instance and the command-line
 * arguments to DefaultProcessController, which drives these calls.
 */
package com.caldazo.slm.sla.slam.server;

import com.caldazo.bootstrap.DefaultProcessController;
import com.caldazo.bootstrap.spi.ProcessController;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.server.GenericOMServer;
import com.caldazo.service.spi.registrar.SessionRegistry;
import com.caldazo.slm.sla.drilldown.historical.service.session.SLAHistoricalDrilldownSessionRemote;
import com.caldazo.slm.sla.slam.service.SlaManagerRemote;
import com.valvalia.sqm.svc.service.ServiceManagerRemote;

/**
 * Servidor SLA
 */

public final class SlaServer
    extends GenericOMServer
 {
    // objetos registrados en el registrar

    private SlaManagerRemote session = null;
    private ServiceManagerRemote service = null;
    private SLAHistoricalDrilldownSessionRemote drilldown = null;

    /**
     * @see com.caldazo.service.server.GenericOMServer#init(com.caldazo.bootstrap.spi.ProcessController, java.lang.String[])
     */

    public void init(ProcessController ctrl, String[] argv)
        throws Exception
     {
        super.init(ctrl, argv);

        // crear los objetos a registrar
        session = new SlaManagerRemote();
        service = new ServiceManagerRemote();
        drilldown = new SLAHistoricalDrilldownSessionRemote();
     }

    /**
     * @see com.caldazo.bootstrap.spi.CTProcess#shutdown()
     */

    public void shutdown()
     {
        super.shutdown();
        // anular el registro
        SessionRegistry sr = SessionRegistrar.getSessionRegistrar();
        // Unregisters the same three objects that start registered, through the same registry
        // instance.
        unregister(sr, session);
        unregister(sr, service);
        unregister(sr, drilldown);
     }

    /**
     * @see com.caldazo.service.server.GenericOMServer#start()
     */
    public void start()
        throws Exception
     {
        // The base server is started first, so registration happens only after super.start() has
        // returned without throwing.
        super.start();
        // registrar por medio de un objetivo remoto
        SessionRegistry sr = SessionRegistrar.getSessionRegistrar();
        // Registers the objects built in init; these fields are still null if init has not run.
        register(sr, session);
        register(sr, service);
        register(sr, drilldown);
     }


    /**
     * main de arranque del proceso
     * @param args parametros de llamada
     */

    public static void main(String[] args)
     {
        SlaServer server = new SlaServer();
        // DefaultProcessController takes over from here, receiving the server and the raw
        // arguments.
        DefaultProcessController.main(server, args);
     }

 }

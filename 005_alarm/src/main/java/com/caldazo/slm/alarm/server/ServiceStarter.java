/*
 * Runs the alarm service process. init builds the active alarm and alarm log session servants,
 * makes the alarm log servant the AlarmEventManager's listener and loads the SEN connection
 * settings. start registers both servants and then starts the SEN connections. shutdown stops the
 * connections, unregisters the servants and shuts down the event manager.
 */
package com.caldazo.slm.alarm.server;

import com.caldazo.bootstrap.DefaultProcessController;
import com.caldazo.bootstrap.spi.ProcessController;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.server.GenericOMServer;
import com.caldazo.service.spi.registrar.SessionRegistry;
import com.caldazo.slm.alarm.active.session.ActiveAlarmSessionServant;
import com.caldazo.slm.alarm.log.session.AlarmLogSessionServant;
import com.caldazo.slm.alarm.log.spi.session.AlarmLogSession;

public class ServiceStarter
    extends GenericOMServer
{
    private ActiveAlarmSessionServant activeAlarmServant;
    private AlarmLogSessionServant    alarmLogServant;
    private SENConnectionManager      senConnectionManager;
    private AlarmEventManager         eventManager;

    public ServiceStarter()
    {
        this.activeAlarmServant = null;
        this.alarmLogServant = null;
        this.senConnectionManager = null;
        this.eventManager = null;
    }

    public void init(ProcessController controller,
                     String argv[])
        throws Exception
    {
        super.init(controller, argv);

        this.activeAlarmServant = new ActiveAlarmSessionServant("alarm.active", "default");
        this.alarmLogServant = new AlarmLogSessionServant(AlarmLogSession.SESSION_URN, AlarmLogSession.SESSION_DN);
        this.eventManager = AlarmEventManager.getAlarmEventManager();
        // This wiring must happen before any alarm event fires, since the event manager calls its
        // listener without a check.
        this.eventManager.setAlarmEventListener(this.alarmLogServant);
        this.senConnectionManager = new SENConnectionManager();
    }

    public void shutdown()
    {
        super.shutdown();

        // SEN connections stop before the servants are unregistered, so no new SEN events are
        // taken in while the sessions are removed.
        this.senConnectionManager.shutdown();

        SessionRegistry registry = SessionRegistrar.getSessionRegistrar();
        unregister(registry, this.activeAlarmServant);
        unregister(registry, this.alarmLogServant);
        this.eventManager.shutdown();
    }

    /**
     * Uses the servants and connection manager created by init, so init must have run first.
     */
    public void start()
        throws Exception
    {
        super.start();

        SessionRegistry registry = SessionRegistrar.getSessionRegistrar();
        register(registry, this.activeAlarmServant);
        register(registry, this.alarmLogServant);

        // Connections start last, so incoming alarms arrive only once both sessions are
        // registered.
        this.senConnectionManager.startup();
    }

    public static void main(String argv[])
    {
        ServiceStarter server = new ServiceStarter();
        DefaultProcessController.main(server, argv);
    }
}

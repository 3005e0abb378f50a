package com.caldazo.slm.sla.slam.server;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMException;
import com.caldazo.service.event.AbstractOMEventServer;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.spi.util.validation.StateNotifier;
import com.caldazo.slm.sla.slam.service.spi.event.SlaEvent;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;

/**
 * Event Manager de SLA, para comunicar con los servicios interesados
 */

public final class SlaEventManager
    extends AbstractOMEventServer
    implements StateNotifier
 {
    /**
     * Created eagerly at class load, so getSlaEventManager never returns null and needs no
     * locking.
     */
    private static SlaEventManager instance = new SlaEventManager();

    private static final CTLogger LOGGER = LoggingManager.getLogger(SlaEventManager.class);

    private SlaEventManager()
     {
        // Name of the event channel used by the base event server.
        super("sla.management");
     }

    /**
     * getSlaEventManager
     */

    public static SlaEventManager getSlaEventManager()
     {
        return instance;
     }

    /**
     * registra la creacion de un Sla
     * @param sla sla creado
     */

    public void fireCreate(Sla sla)
     {
        // Event type 1 is create, 2 update and 3 delete; lifecycle and validation changes reuse
        // type 2 and are told apart by the flags.
        fireEvent(sla, 1, false, false);
     }

    /**
     * registra la eliminacion  un Sla
     * @param sla sla eliminado
     */

    public void fireDelete(Sla sla)
     {
        fireEvent(sla, 3, false, false);
     }

    /**
     * registra la actualizacion  un Sla
     * @param sla sla actualizado
     */

    public void fireUpdate(Sla sla)
     {
        fireEvent(sla, 2, false, false);
     }

    /**
     * lanza evento de cambio de estado
     * @param sla sla
     */

    public void fireLifecycle(Sla sla)
     {
        // A lifecycle event with no lifecycle modification time is logged as an error with the SLA
        // contents, but the event is still fired.
        if (sla.getLifecycleModifTime() == null)
         {
            StringBuffer msg = new StringBuffer();
            msg.append("Triggering condition for CR 3203.");
            msg.append("\n\tFiring lifecycle event for Sla lifecycleModifTime=null.");
            msg.append("\n\t").append(sla.toString());
            LOGGER.error(new IllegalStateException(msg.toString()));
          }
        fireEvent(sla, 2, true, false);
     }

    /**
     * dispara evento
     * @param sla sla afectado
     * @param eventType tipo evento
     */

    private void fireEvent(Sla sla, int eventType, boolean isLifecycle, boolean isValidation)
     {
        SlaEvent event = new SlaEvent(sla, eventType, isLifecycle, isValidation);

        // generar evento
        if (LOGGER.isDebug4On())
         { 
           	StringBuffer buffer = new StringBuffer();
           	buffer.append("SlaEventManager: fireEvent: ");
           	buffer.append(event);
        	LOGGER.debug4(buffer.toString());
         }

        // A failed delivery is only logged, so callers never see the error.
        try
         {
     	    super.fireEvent(event);
         }
        catch (OMException e)
         {
            LOGGER.error(e);
         }
     }

    /**
     * lanza evento de cambio de validez del SLA
     * @param sla sla afectado
     */

    public void onValidationChange(SlaBase sla)
     {
        // The cast assumes every notifier caller passes an Sla; any other SlaBase fails here with
        // ClassCastException.
        fireEvent((Sla)sla, 2, false, true);
     }
 }

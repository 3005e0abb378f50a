/*
 * Publishes active alarm changes through one shared instance. Each fire method wraps the alarm in
 * an ActiveAlarmEventImpl with a type code (1 create, 2 update, 3 delete). It hands the event to
 * the inherited event server and then to the one registered listener.
 */
package com.caldazo.slm.alarm.server;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMException;
import com.caldazo.service.event.AbstractOMEventServer;
import com.caldazo.slm.alarm.active.event.ActiveAlarmEventImpl;
import com.caldazo.slm.alarm.active.spi.event.ActiveAlarmEvent;
import com.caldazo.slm.alarm.active.spi.transfer.ActiveAlarm;

public final class AlarmEventManager
    extends AbstractOMEventServer
{
    private static final CTLogger LOGGER = LoggingManager.getLogger(AlarmEventManager.class);
    private static final AlarmEventManager instance = new AlarmEventManager();

    private AlarmEventListener listener = null;

    AlarmEventManager()
    {
        super("alarm.active");
    }

    public static AlarmEventManager getAlarmEventManager()
    {
        return instance;
    }

    public void fireCreate(ActiveAlarm alarm)
    {
        fireEvent(alarm, 1);
    }

    public void fireDelete(ActiveAlarm alarm)
    {
        fireEvent(alarm, 3);
    }

    public void fireUpdate(ActiveAlarm alarm)
    {
        fireEvent(alarm, 2);
    }

    private void fireEvent(ActiveAlarm alarm, int eventType)
    {
        ActiveAlarmEvent event = new ActiveAlarmEventImpl(alarm, eventType);
        try
        {
            // A publish failure is only logged, so the listener still gets the event.
            super.fireEvent(event);
        }
        catch (OMException e)
        {
            LOGGER.error(0, e);
        }
        // setAlarmEventListener must be called before any fire method, as listener is used here
        // without a null check.
        listener.onEvent(event);
    }

    void setAlarmEventListener(AlarmEventListener listener)
    {
        this.listener = listener;
    }
}

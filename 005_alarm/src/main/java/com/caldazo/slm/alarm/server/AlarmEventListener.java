package com.caldazo.slm.alarm.server;

import com.caldazo.slm.alarm.active.spi.event.ActiveAlarmEvent;

/**
 * Receiver of every active alarm event fired by AlarmEventManager.
 */
public interface AlarmEventListener
{
    /**
     * Callback on event raised
     * @param event The raised event
     */
    public void onEvent(ActiveAlarmEvent event);
}

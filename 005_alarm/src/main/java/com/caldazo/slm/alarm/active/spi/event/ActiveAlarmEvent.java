package com.caldazo.slm.alarm.active.spi.event;

import com.caldazo.service.spi.event.SessionEvent;
import com.caldazo.slm.alarm.active.spi.transfer.ActiveAlarm;

/**
 * Event describing an active alarm status change
 *
 */
public interface ActiveAlarmEvent extends SessionEvent {

    /**
     * Accessor for the active alarm change.
     * @return ActiveAlarm value object
     */
    public ActiveAlarm getActiveAlarmValue();

}

/*
 * An alarm log entry is an active alarm kept in a log, plus the event type that produced it and
 * its log's id.
 */
package com.caldazo.slm.alarm.log.spi.transfer;

import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.slm.alarm.active.spi.transfer.ActiveAlarm;

public interface AlarmLogEntry
    extends EntityValue, ActiveAlarm
{
    /**
     * The type of the Alarm Entity
     */
    public static final String ENTITY_TYPE = "alarm.log.entry";

    public int getType();

    public long getLogId();
}

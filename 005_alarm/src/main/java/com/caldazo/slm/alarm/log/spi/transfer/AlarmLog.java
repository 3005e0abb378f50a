package com.caldazo.slm.alarm.log.spi.transfer;

import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.slm.alarm.util.full.FullPolicy;

/**
 * Transfer view of an alarm log: name, full policy and current entry count.
 */
public interface AlarmLog
    extends EntityValue
{
    /**
     * The type of the Alarm Log Entity
     */
    public static final String ENTITY_TYPE = "alarm.log";
    /**
     * Name of the default log; isDefault in AlarmLogImpl compares the log name against it.
     */
    public static final String DEFAULT = "default";

    public String getName();

    public FullPolicy getFullPolicy();

    public boolean isDefault();

    /**
     * Gets the number of entries currently in the log.
     * @return The size of the log
     */
    public int size();
}

package com.caldazo.slm.sla.eval.sen;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sen.SENException;
import com.caldazo.sen.SENFactory;
import com.caldazo.sen.spi.SEN;
import com.caldazo.slm.sla.eval.publisher.TriggerData;

import java.io.IOException;

/**
 * Sen alarm factory for SLM alarms (SlaSENAlarm).
 */
public class SlaSENAlarmFactory implements SENFactory {

    /**
     * Created eagerly when the class loads, so getSlaSENAlarmFactory never returns null and needs
     * no locking.
     */
    private static final SlaSENAlarmFactory instance = new SlaSENAlarmFactory();
    private static final CTLogger logger = LoggingManager.getLogger(SlaSENAlarmFactory.class);
    
    /**
     * @return singleton instance.
     */
    public static SlaSENAlarmFactory getSlaSENAlarmFactory() {
        return instance;
    }

    /**
     * Make new sla alarm from trigger data.
     * @param triggerData to fill in alarm parameters
     * @return alarm based on trigger data
     * @throws SENException on data validation errors
     */
    public SEN makeSENAlarm(TriggerData triggerData) throws SENException {
        // Validation happens in the SlaSENAlarmImpl constructor; a null SLA, customer, clause, KQI
        // name, resource, service, rollup level or system id makes it throw SENException.
        return new SlaSENAlarmImpl(triggerData);
    }

    /**
     * Make new sla alarm.
     * 
     * @throws SENException on data validation errors.
     */
    public SEN makeSENAlarm(String sla, long slaVersionId, int slaState, String cust, 
                            String cls, long clsElemId, Integer clsLvl, String kqiName, 
                            double kqiValue, boolean kqiUnitIsPercent, long tStart, long tEnd, 
                            String resourceType, String[] resourceName, String rollupLevel, 
                            String gi, Float acc, Double wt, String ruleExpression, 
                            String ruleScheduleQualifier, String serviceName, 
                            String serviceElementName, long tEvent, String sysId,
                            String subsysId, Integer tz, long slaId, long customerId, String kqiId,
                            String weightUnit)
        throws SENException {
        // Arguments pass through in the same order as the SlaSENAlarmImpl constructor, which has
        // many adjacent parameters of the same type, so swapping two of them still compiles.
        return new SlaSENAlarmImpl(sla, slaVersionId, slaState, cust, cls, clsElemId, clsLvl, kqiName,
                                   kqiValue, kqiUnitIsPercent, tStart, tEnd, resourceType,
                                   resourceName, rollupLevel, gi, acc, wt, ruleExpression,
                                   ruleScheduleQualifier, serviceName, serviceElementName, 
                                   tEvent, sysId, subsysId, tz, slaId, customerId, kqiId, weightUnit);
    }

    /**
     * @param data is binary data presentation of SEN, that is extracted from
     *        delivered SEN message.
     * @return new sen object with property values read from passed byte array
     *         data.
     * @throws com.caldazo.sen.SENException on any error that was caught while creating SEN
     */
    public SEN makeSEN(byte[] data) throws SENException {
        // Both checked exceptions from deserialization are wrapped in SENException, so callers see
        // a single failure type for bad byte data.
        SlaSENAlarmImpl sen = null;
        try {
            sen = new SlaSENAlarmImpl(data);
        } catch (ClassNotFoundException e) {
            throw new SENException(e);
        } catch (IOException e) {
            throw new SENException(e);
        }
        return sen;
    }

}

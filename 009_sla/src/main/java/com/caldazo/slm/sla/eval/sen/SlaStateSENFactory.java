package com.caldazo.slm.sla.eval.sen;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.mail.MailRecipients;
import com.caldazo.sen.SENException;
import com.caldazo.sen.SENFactory;
import com.caldazo.sen.spi.SEN;
import com.caldazo.slm.sla.eval.publisher.TriggerData;

import java.io.IOException;

/**
 * Sen factory for SLM state alarm recovery. Use this class to create new SEN
 * messages for SLA state recovery.
 */
public class SlaStateSENFactory implements SENFactory {

    private static final SlaStateSENFactory instance = new SlaStateSENFactory();
    private static final CTLogger logger = LoggingManager.getLogger(SlaStateSENFactory.class);

    /**
     * @return singleton instance.
     */
    public static SlaStateSENFactory getSENSlaStateFactory() {
        return instance;
    }

    /**
     * Make new sla state message.
     * @param triggerData to fill in alarm parameters
     * @return alarm based on trigger data
     * @throws SENException on data validation errors
     */
    public SEN makeSEN(TriggerData triggerData) throws SENException {
        // Validation happens in SlaStateSEN, so invalid trigger data surfaces here as
        // SENException.
        return new SlaStateSEN(triggerData);
    }

    /**
     * Make new sla state message.
     * @param triggerData to fill in alarm parameters
     * @param mailRecipients additional mail recipients which could be non-compliant with
     *        spec. It is just a field usable on mail subscribers
     * @return alarm based on trigger data
     * @throws SENException on data validation errors
     */
    public SEN makeSEN(TriggerData triggerData, MailRecipients mailRecipients) throws SENException {
        // Mail recipients are only handed through to the message for use by mail subscribers.
        return new SlaStateSEN(triggerData, mailRecipients);
    }
    
    /**
     * @param data is binary data presentation of SEN, that is extracted from
     *        delivered SEN message.
     * @return new sen object with property values read from passed byte array
     *         data.
     * @throws com.caldazo.sen.SENException on any error that was caught while creating SEN
     */
    public SEN makeSEN(byte[] data) throws SENException {
        // IOException and ClassNotFoundException are wrapped alike, so callers only need to handle
        // SENException.
        SlaStateSEN sen = null;
        try {
            sen = new SlaStateSEN(data);
        } catch (ClassNotFoundException e) {
            throw new SENException(e);
        } catch (IOException e) {
            throw new SENException(e);
        }
        return sen;
    }

}

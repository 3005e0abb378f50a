/*
 * Sends the SLA state to each contact named by the email actions configured for the trigger's new
 * clause level, building one SEN per contact with that contact as its only direct recipient. The
 * public publish applies the same stale, missing-Sla and no-action checks as the other publishers.
 * It then walks every action and every contact, resolving each through the shared PartyManager.
 * The private publish builds the recipients, creates the SEN through SlaStateSENFactory and adds
 * it to the inherited batch, flushing when the batch is full. A contact listed in more than one
 * action gets a separate SEN for each listing.
 */
package com.caldazo.slm.sla.eval.publisher.email;

import com.caldazo.lang.CTIllegalArgumentException;
import com.caldazo.mail.MailRecipients;
import com.caldazo.sen.SENException;
import com.caldazo.sen.spi.SEN;
import com.caldazo.slm.party.service.spi.transfer.Contact;
import com.caldazo.slm.sla.eval.publisher.AbstractPublisher;
import com.caldazo.slm.sla.eval.publisher.TriggerData;
import com.caldazo.slm.sla.eval.sen.SlaStateSENFactory;
import com.caldazo.slm.sla.slam.service.PartyManager;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.action.EmailAction;
import com.caldazo.slm.sla.slam.service.spi.transfer.action.EmailActionContact;

public final class EmailPublisher extends AbstractPublisher {

    private static final SlaStateSENFactory senSlaStateFactory = SlaStateSENFactory.getSENSlaStateFactory();
    private static final String PUBLISHER_QUEUE_NAME = "Evaluator:Email Publisher";
    /**
     * Static PartyManager shared by all instances, used to turn the party and contact names of an
     * action into a Contact.
     */
    private static final PartyManager partyMngr = PartyManager.getPartyManager();

    public EmailPublisher() {
        super("EVALEMAIL", PUBLISHER_QUEUE_NAME);
    }

    @Override
    public void publish(TriggerData triggerData) {
        if (triggerData.isOutOfDate()) {
            if (logger.isDebug1On()) {
                logger.debug1("OutOfDate: Current snapshot time is before the previous evaluated snapshot time");
            }
            return;
        }
        Sla sla = triggerData.getSla();
        if (sla == null) {
            // log error
            logger.error(25);
            return;
        }
        // get the new sla condition level
        int newClauseLvl = triggerData.getNewClauseLvl();
        EmailAction[] emailActs = sla.getActionList().getEmailActions(newClauseLvl);
        if (emailActs.length <= 0) {
            if (logger.isDebug1On()) {
                logger.debug1("Sla (" + sla + ") not enabled for Email " + "generation for Sla level (" + newClauseLvl + ")");
            }
            return;
        }
        // all sla email actions for current clause level - publish the state
        // of the SLA to all configured contacts
        int actsSize = emailActs.length;
        // Outer loop over actions, inner loop over each action's contacts; a failure for one
        // contact only skips that contact.
        for (int indxActs = 0; indxActs < actsSize; indxActs++) {
            // extract all contacts from current email action
            EmailActionContact[] emailActCtcts = emailActs[indxActs].getContacts();
            int ctsSize = emailActCtcts.length;
            for (int indxCts = 0; indxCts < ctsSize; indxCts++) {
                EmailActionContact emailActCtct = emailActCtcts[indxCts];
                // A null result means the party or contact name did not resolve; that contact is
                // skipped and the loop goes on.
                Contact ctct = partyMngr.getContact(emailActCtct.getPartyName(), emailActCtct.getContactName());
                if (ctct == null) {
                    logger.debug1("Sla (" + sla + ") could not retrieve contact " + " Party(" + emailActCtct.getPartyName() + ")" + " Contact("
                            + emailActCtct.getContactName() + ")");
                    continue;
                }
                // Calls the private overload, which handles recipient building and batching for
                // this single contact.
                publish(triggerData, ctct, sla);
            }
        }
    }

    private SEN createSen(TriggerData triggerData, MailRecipients mailRecps) {
        SEN sen = null;
        try {
            sen = senSlaStateFactory.makeSEN(triggerData, mailRecps);
        } catch (SENException ex) {
            logger.error(ex);
        }
        return sen;
    }

    /**
     * Returns early without publishing when the contact has no email address or the recipient
     * cannot be built, so no SEN for it is queued.
     */
    private void publish(TriggerData triggerData, Contact contact, Sla sla) {
        String email = contact.getEmail();
        MailRecipients recipients = null;
        if (email == null) {
            if (logger.isDebug1On()) {
                logger.debug1("Contact (" + contact.getName() + ") contains no email address");
            }
            return;
        }
        // If building the mail Contact or adding it throws CTIllegalArgumentException, the error
        // is logged and only this contact is dropped.
        try {
            // construct MailRecipients
            recipients = new MailRecipients();
            com.caldazo.mail.Contact recipient = new com.caldazo.mail.Contact(contact.getName(), email);
            recipients.addDirectRecipient(recipient);
        } catch (CTIllegalArgumentException ex) {
            // log error
            logger.error(ex);
            return;
        }
        if (recipients == null) {
            if (logger.isDebug1On()) {
                logger.debug1("No email address configured for sla: " + sla);
            }
            return;
        }
        SEN sen = createSen(triggerData, recipients);
        if (sen == null) {
            if (logger.isDebug1On()) {
                logger.debug1("Snapshot cannot be mapped to SEN for sla:" + sla);
            }
            return;
        }
        if (logger.isDebug4On())
            logger.debug4("Publish: " + sen);
        // Same batching rule as the other publishers: a full batch is flushed at once and the
        // flusher is stamped with the current time.
        boolean full = currentBatch.addSen(sen);
        if (full) {
            super.flush();
            flusher.setTime(System.currentTimeMillis());
        }

    }
}

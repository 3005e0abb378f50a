package com.caldazo.mail;

import java.io.Serializable;

/**
 * The recipients of a mail notification; they travel with the SLA state SEN that the mail tells
 * of.
 */
public class MailRecipients implements Serializable {

	private static final long serialVersionUID = 1L;
}

package com.caldazo.mail.spi;

/**
 * Makes the text of a mail from a template and the data of the mail.
 */
public interface MailTemplateContentResolver {

	/**
	 * @return the template with its variables replaced by their values for the data
	 */
	public String generate(String templateName, Object contextData);
}

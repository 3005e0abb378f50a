package com.caldazo.mail.spi;

import java.util.List;

/**
 * Gives the values of the variables of mail templates from the data of a mail.
 */
public interface MailTemplateVarResolver {

	/**
	 * @return the names of the variables the templates may use
	 */
	public List getTemplatesVariables();

	/**
	 * @return the value of the variable for the data of the mail
	 */
	public Object resolveVariable(String varName, Object contextData);
}

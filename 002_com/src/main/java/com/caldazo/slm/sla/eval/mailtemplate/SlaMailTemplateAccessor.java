package com.caldazo.slm.sla.eval.mailtemplate;

import com.caldazo.mail.MailTemplateAccessor;

/**
 * This class is a specialization of the MailTemplateAccessor base class
 * configured with the SLA evaluation mail templates group and location.
 */
public final class SlaMailTemplateAccessor extends MailTemplateAccessor {
	
	
	// SLA eval mail template accessor is a singleton
	private static final MailTemplateAccessor instance =
		new SlaMailTemplateAccessor(
					SlaMailTemplateConfigLocator.getGroupName(),
					SlaMailTemplateConfigLocator.getLocation()
		);
	
	/**
	 * Constructor : only used to create the singleton instance
	 */	
	private SlaMailTemplateAccessor(String groupName, String location){
		// The group and location come from SlaMailTemplateConfigLocator, so a configuration error
		// surfaces when this class is loaded.
		super(groupName, location);
	}
	
	/**
	 * Return the instance of the SlaMailTemplateAccessor
	 * @return The SlaMailTemplateAccessor
	 */
	public static final MailTemplateAccessor getInstance() {
		return instance;
	}
}

package com.caldazo.slm.sla.eval.mailtemplate;

import com.caldazo.mail.MailRecipients;
import com.caldazo.slm.sla.common.assess.SeverityUtil;
import com.caldazo.slm.sla.common.spi.transfer.RuleContext;
import com.caldazo.slm.sla.eval.sen.SlaStateSEN;

import java.util.Date;

/**
 * This class defines the data structure used by
 * SlaMailContentHandler for resolving template variables
 */
public final class SlaMailContext {
	
	// --------------------------------------------------------
	//
	// Instance data used in this class
	//
	// --------------------------------------------------------
	
	/**
	 * Recipients for the mail being composed
	 */
	private final MailRecipients recipients;
	
	/**
	 * Additional information
	 */
	private final Object addInfo;
	
	/**
	 * SLA state evaluation payload
	 */
	private final SlaStateSEN slaSen;
	
	// --------------------------------------------------------
	//
	// Construction of instance data
	//
	// --------------------------------------------------------
	
	/**
	 * Constructor - NOT VALID
	 */
	private SlaMailContext() {
		// forbidden
		recipients = null;
		// Final fields must be assigned even in this unused constructor.
		addInfo = null;
		slaSen = null;
	}
	
	/**
	 * Get a new instance of the SlaMailContext
	 * @param sen The SLA module-generated payload.
	 * @param recipients The generated mail recipients object.
	 * @param addInfo Additional information about the mail generation context.
	 */
	public SlaMailContext(SlaStateSEN sen, MailRecipients recipients, Object addInfo) {
		this.slaSen = sen;
		this.recipients = recipients;
		if (addInfo == null) {
			// A null addInfo becomes an empty string, so getAddInfo never returns null for
			// instances built here.
			this.addInfo = "";
		} else {
			this.addInfo = addInfo;
		}
	}
	
	// --------------------------------------------------------
	//
	// Available Mail Context Variables
	//
	// --------------------------------------------------------
	
	/**
	 * Get the SLA state event payload
	 * @return the SLA state event payload
	 */
	public final SlaStateSEN getSen() {
		return slaSen;
	}
	
	/**
	 * Get the mail context additional information
	 * @return the additional information object
	 */
	public final Object getAddInfo() {
		return addInfo;
	}
	
	/**
	 * Get the mail's direct recipients contact names
	 * @return the contact names of this recipients
	 */
	public final String getContactName() {
		if (recipients != null) {
			// Returns an empty string rather than null without recipients, so the template shows
			// empty text, not the unset placeholder.
			return recipients.getDirectContactNames();
		} else {
			return "";
		}
	}
	
	/**
	 * Get the SLA name
	 * @return the SLA name
	 */
	public final String getName() {
		if (slaSen != null) {
			return slaSen.getSlaName();
		} else {
			return null;
		}
	}
	
	/**
	 * Get the customer corresponding to the SLA being 
	 * evaluated
	 * @return the customer associated with the SLA
	 */
	public final String getCustomer() {
		if (slaSen != null) {
			return slaSen.getCustomerName();
		} else {
			return null;
		}
	}
	
	/**
	 * Get the SLA violation state (X733)
	 * @return the SLA violation state
	 */
	public final String getViolationState() {
		if (slaSen != null) {
			return SeverityUtil.getInstance().getX733Severity(slaSen.getSlaState());
		} else {
			return null;
		}
	}
	
	/**
	 * Get the SLA KQI name
	 * @return the KQI name
	 */
	public final String getKqiName() {
		if (slaSen != null) {
			return slaSen.getKqiName();
		} else {
			return null;
		}
	}
	
	/**
	 * Get the SLA KQI value expressed as a string
	 * @return the KQI value
	 */
	public final String getKqiValue() {
		if (slaSen != null) {
			// Rendered with Double.toString, so 12 shows as 12.0.
			return Double.toString(slaSen.getKqiValue());
		} else {
			return null;
		}
	}
	
	/**
	 * Get the string representation of the clause of the SLA being evaluated
	 * @return the SLA clause string representation
	 */
	public final String getClauseRule() {
		if (slaSen != null) {
			RuleContext ruleCtx = slaSen.getRule();
			if (ruleCtx != null) {
				return ruleCtx.getExpression();
			}
		}
		// A null payload or null rule both yield null, shown as the unset placeholder.
		return null;
	}
	
	/**
	 * Get the SLA clause main resource name
	 * @return the SLA clause main resource name
	 */
	public final String[] getKqiMainResource() {
		if (slaSen != null) {
			// Returns an array; how it prints depends on the mail generator.
			return slaSen.getResourceName();
		} else {
			return null;
		}
	}
	
	/**
	 * Get the SLA clause main resource type
	 * @return The SLA clause main resource type
	 */
	public final String getKqiMainResType() {
		if (slaSen != null) {
			return slaSen.getResourceType();
		} else {
			return null;
		}
	}
	
	/**
	 * Get the SLA clause break resource type
	 * @return the SLA clause break resource type
	 */
	public final String getKqiBreakResType() {
		if (slaSen != null) {
			// With a payload this is always empty; only a missing payload gives null.
			return "";
		} else {
			return null;
		}
	}
	
	/**
	 * Get the KQI interval start time
	 * @return the KQI interval start time as a date string
	 */
	public final String getKqiStartTime() {
		if (slaSen != null) {
			// Times are treated as epoch milliseconds and formatted in the JVM default time zone.
			Date theDate = new Date(slaSen.getStartTime());
			return theDate.toString();
		} else {
			return null;
		}
	}
	
	/**
	 * Get the KQI interval end time
	 * @return the KQI interval end time as a date string
	 */
	public final String getKqiEndTime() {
		if (slaSen != null) {
			Date theDate = new Date(slaSen.getEndTime());
			return theDate.toString();
		} else {
			return null;
		}
	}
	
	/**
	 * Get the timestamp when the SLA was evaluated
	 * @return the SLA evaluation timestamp as a date string
	 */
	public final String getKqiEvalTime() {
		if (slaSen != null) {
			Date theDate = new Date(slaSen.getTimestamp());
			return theDate.toString();
		} else {
			return null;
		}
	}
	
	/**
	 * Get the KQI confidence value
	 * @return the confidence of the KQI computation
	 */
	public final String getKqiConfidence() {
		if (slaSen != null) {
			// Rendered with Float.toString, so 0.95f shows as 0.95.
			return Float.toString(slaSen.getAccuracy());
		} else {
			return null;
		}
	}
	
	/**
	 * Get the KQI GI being evaluated
	 * @return the KQI GI
	 */
	public final String getKqiGi() {
		if (slaSen != null) {
			return slaSen.getGi();
		} else {
			return null;
		}
	}
}

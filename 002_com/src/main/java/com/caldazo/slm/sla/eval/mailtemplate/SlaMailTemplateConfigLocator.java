package com.caldazo.slm.sla.eval.mailtemplate;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.lang.CTException;

/**
 * This class is used to retrieve the SLA evaluation e-mail templates
 * group name and location from the configuration.
 */
public final class SlaMailTemplateConfigLocator {

	// --------------------------------------------------------
	//
	// Definitions used in this class
	//
	// --------------------------------------------------------

	// SLAEval configuration root to be used
	private static final String SLA_MAIL_TEMPLATE_CONFIG_TYPE = "service";
	private static final String SLA_MAIL_TEMPLATE_CONFIG_NAME = "dom/slam";

	// SLA evaluation mail templates group name property

	private static final String SLA_MAIL_TEMPLATE_GROUP_NAME = "sla.mail.templates.group";
	
	// SLA evaluation mail templates location property
	private static final String SLA_MAIL_TEMPLATE_LOCATION = "sla.mail.templates.location";
	
	// --------------------------------------------------------
	//
	// Static variables used by this class
	//
	// --------------------------------------------------------
	
	// group name
	private static String groupName = null;
	
	// template location
	private static String location = null;
	
	// --------------------------------------------------------
	//
	// Construction of static variables
	//
	// --------------------------------------------------------
	
	static {
		// get configuration
		URLPropertiesConfiguration conf = getConfiguration();
		
		// read template group name
		groupName = conf.getProperty(SLA_MAIL_TEMPLATE_GROUP_NAME);
		// Blank values are rejected as well as missing ones; the class fails to load, and later
		// uses raise NoClassDefFoundError.
		if (groupName == null || groupName.trim().length() == 0) {
			throw new RuntimeException(
				"Failed to read the property: " +
				SLA_MAIL_TEMPLATE_CONFIG_TYPE + "/" +
				SLA_MAIL_TEMPLATE_CONFIG_NAME + "/" +
				SLA_MAIL_TEMPLATE_GROUP_NAME);
		}
		
		// read template location
		location = conf.getProperty(SLA_MAIL_TEMPLATE_LOCATION);
		if (location == null || location.trim().length() == 0) {
			throw new RuntimeException(
				"Failed to read the property: " +
				SLA_MAIL_TEMPLATE_CONFIG_TYPE + "/" +
				SLA_MAIL_TEMPLATE_CONFIG_NAME + "/" +
				SLA_MAIL_TEMPLATE_LOCATION);
		}
		

		// get rid of leading or trailing spaces
		groupName = groupName.trim();
		// Trimming happens only after validation, so the stored values are never blank.
		location = location.trim();
		
	}
	
	/**
	 * Get the SLA evaluation notification mail templates group name
	 * @return the group element name which can be used to have information about
	 * 		   the template location
	 */
	public static final String getGroupName() {
		return groupName;
	}

	/**
	 * Get the SLA evaluation notification mail templates location
	 * @return the template location
	 */
	public static final String getLocation() {
		return location;
	}

	/**
	 * Get the configuration handler
	 * @return the configuration handler
	 */
	public static final URLPropertiesConfiguration getConfiguration() {
		
		// get configuration
		ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
		URLPropertiesConfiguration conf = null;
		try {
			// Each call performs a new lookup; the resolver calls this again beyond the static
			// block.
			conf = (URLPropertiesConfiguration)
						manager.lookup(SLA_MAIL_TEMPLATE_CONFIG_TYPE, SLA_MAIL_TEMPLATE_CONFIG_NAME);
		} catch (CTException e) {
			throw new RuntimeException(e);
		}		
		// A null lookup result is also turned into a RuntimeException, so callers never receive
		// null.
		if (conf == null) {
			throw new RuntimeException(
				"Unable to get configuration for "
				+ SLA_MAIL_TEMPLATE_CONFIG_TYPE + "/" + SLA_MAIL_TEMPLATE_CONFIG_NAME);
		}
		return conf;
	}

}

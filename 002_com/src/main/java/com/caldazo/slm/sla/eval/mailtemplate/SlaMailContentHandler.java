package com.caldazo.slm.sla.eval.mailtemplate;

import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.mail.MailContentGenerator;
import com.caldazo.mail.spi.MailTemplateContentResolver;
import com.caldazo.mail.spi.MailTemplateVarResolver;

import java.beans.Introspector;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * This class is a specialization of the MailContentGenerator base class and uses
 * its own mail variable resolver implementation : SlaMailTemplateVarResolver.
 */
public final class SlaMailContentHandler extends MailContentGenerator {

	// SLA eval mail content handler is a singleton
	private static final MailTemplateContentResolver instance = new SlaMailContentHandler();

	/**
	 * Constructor : only used to create the singleton instance
	 */
	private SlaMailContentHandler() {
		// Reading the group name and location here loads SlaMailTemplateConfigLocator, whose
		// static block throws RuntimeException on missing configuration, so creating the singleton
		// fails with it.
		super(
			SlaMailTemplateConfigLocator.getGroupName(),
			SlaMailTemplateConfigLocator.getLocation(),
			new SlaMailTemplateVarResolver()
		);
	}

	/**
	 * Return the instance of the SlaMailContentHandler
	 * @return The SlaMailContentHandler
	 */
	public static final MailTemplateContentResolver getInstance() {
		return instance;
	}

	// --------------------------------------------------------
	//
	// SlaMailTemplateVarResolver : inner class implementing
	//                              the MailTemplateVarResolver
	//                              interface.
	//
	// --------------------------------------------------------

	/**
	 * Resolves the SLA evaluation mail template variables
	 * against a SlaMailContext.
	 */
	private static class SlaMailTemplateVarResolver implements
			MailTemplateVarResolver {

		// --------------------------------------------------------
		//
		// Definitions used in this class
		//
		// --------------------------------------------------------

		private static final CTLogger LOGGER = LoggingManager
				.getLogger(SlaMailTemplateVarResolver.class);

		// -- SLA EVAL E-MAILS VARIABLES --

		private static final String SLA_EMAIL_VAR_ROOT = "sla.mail.template.var.";

		/**
		 * Each var constant is matched against a SlaMailContext getter name by getterMethod, so
		 * renaming a getter silently drops the variable with only a warning.
		 */
		private static final String SLA_EMAIL_VAR_NAME = "name";

		private static final String SLA_EMAIL_VAR_CONTACTNAME = "contactName";

		private static final String SLA_EMAIL_VAR_CUSTOMER = "customer";

		private static final String SLA_EMAIL_VAR_VIOLATIONSTATE = "violationState";

		private static final String SLA_EMAIL_VAR_CLAUSERULE = "clauseRule";

		private static final String SLA_EMAIL_VAR_ADDINFO = "addInfo";
		
		private static final String SLA_EMAIL_VAR_KQINAME = "kqiName";

		private static final String SLA_EMAIL_VAR_KQIMAINRES = "kqiMainResource";

		private static final String SLA_EMAIL_VAR_KQIMAINRESTYPE = "kqiMainResType";

		private static final String SLA_EMAIL_VAR_KQIBREAKRES = "kqiBreakResource";

		private static final String SLA_EMAIL_VAR_KQIBREAKRESTYPE = "kqiBreakResType";

		private static final String SLA_EMAIL_VAR_KQIVALUE = "kqiValue";

		private static final String SLA_EMAIL_VAR_KQIEVALTIME = "kqiEvalTime";
		
		private static final String SLA_EMAIL_VAR_KQISTARTTIME = "kqiStartTime";

		private static final String SLA_EMAIL_VAR_KQIENDTIME = "kqiEndTime";
		
		/**
		 * The key is kqiConfidence, not kqiAccuracy, because it must match getKqiConfidence in
		 * SlaMailContext.
		 */
		private static final String SLA_EMAIL_VAR_KQIACCURACY = "kqiConfidence";

		private static final String SLA_EMAIL_VAR_KQIGI = "kqiGi";
		
		private static final String SLA_EMAIL_VAR_UNKNOWNVALUE = "unknown";

		/**
		 * Array holding the SLA evaluation mail variable list used during
		 * template resolution
		 */
		private static final String[] SLA_EMAIL_VAR_LIST = {
				SLA_EMAIL_VAR_NAME, SLA_EMAIL_VAR_CONTACTNAME,
				SLA_EMAIL_VAR_CUSTOMER, SLA_EMAIL_VAR_VIOLATIONSTATE,
				SLA_EMAIL_VAR_CLAUSERULE, SLA_EMAIL_VAR_ADDINFO,
				SLA_EMAIL_VAR_KQINAME, SLA_EMAIL_VAR_KQIMAINRES,
				SLA_EMAIL_VAR_KQIMAINRESTYPE, SLA_EMAIL_VAR_KQIBREAKRES,
				SLA_EMAIL_VAR_KQIBREAKRESTYPE, SLA_EMAIL_VAR_KQIVALUE,
				SLA_EMAIL_VAR_KQIEVALTIME, 
				SLA_EMAIL_VAR_KQISTARTTIME, SLA_EMAIL_VAR_KQIENDTIME,
				SLA_EMAIL_VAR_KQIACCURACY, SLA_EMAIL_VAR_KQIGI };

		
		
		// --------------------------------------------------------
		//
		// Instance variables used by this class
		//
		// --------------------------------------------------------

		/**
		 * List containing the variable names
		 */
		private List<String>	variables	= new ArrayList<String>();

		/**
		 * Map containing the variable mapping to the SlaMailContext evaluation data
		 */
		private Map<String, Method>	variablesMapping	= new Hashtable<String, Method>();

		/**
		 * Variable value to return for unsupported variables
		 */
		private String unsetVariable;

		// --------------------------------------------------------
		//
		// Construction of the instance variables
		//
		// --------------------------------------------------------

		/**
		 * Constructor for the SlaMailTemplateVarResolver
		 * Get the substituable mail variables
		 */
		private SlaMailTemplateVarResolver() {

			// get configuration
			URLPropertiesConfiguration conf = SlaMailTemplateConfigLocator
					.getConfiguration();

			// load all supported variables
			String varName = null; // retrieved parameter value (configurable variable name)
			// Configuration keys use the lower-cased constant, for example kqiMainResource is read
			// from sla.mail.template.var.kqimainresource, while the error message shows the
			// original case.
			int nbSupportedVariables = SLA_EMAIL_VAR_LIST.length;
			for (int i = 0; i < nbSupportedVariables; i++) {

				// read property retrieved from the configuration
				varName = conf.getProperty(SLA_EMAIL_VAR_ROOT
						+ SLA_EMAIL_VAR_LIST[i].toLowerCase());

				// every supported variable must be configured
				if (varName == null || varName.trim().length() == 0) {
					// A missing or blank localized name aborts construction, and therefore the
					// singleton; a missing getter only logs a warning.
					throw new RuntimeException(
							"Failed to read the SLA email templates localized variable name ["
									+ SLA_EMAIL_VAR_ROOT + SLA_EMAIL_VAR_LIST[i]
									+ "].");
				}

				// -- at this stage we can store the variable
				// -- and corresponding access method in internal data

				// get varName without leading & trailing spaces
				String correctedVarName = varName.trim();

				// retrieve the getter method associated with the supported variable
				Method getterMethod = getterMethod(SlaMailContext.class, SLA_EMAIL_VAR_LIST[i]);

				// Some constants have no getter, for example kqiBreakResource has no
				// getKqiBreakResource, so they are left out of both variables and
				// variablesMapping.
				if (getterMethod != null) {

					variables.add(correctedVarName);
					// Keys are the trimmed localized names from the configuration, so templates
					// must use those names, not the constants; a duplicate configured name
					// replaces the earlier getter in the map but stays twice in the list.
					variablesMapping.put(correctedVarName, getterMethod);

				} else {

					// get rid of unresolved variables
					LOGGER.warn(27, new Object[] { SLA_EMAIL_VAR_LIST[i], correctedVarName });

				}
			}

			// read for non-set variable
			unsetVariable = conf.getProperty(SLA_EMAIL_VAR_ROOT
					+ SLA_EMAIL_VAR_UNKNOWNVALUE);

			// value for non-set variables not configured
			if (unsetVariable == null) {

				// use default value
				unsetVariable = "";
			}

			// log supported templates variables
			if (LOGGER.isDebug1On()) {
				LOGGER
						.debug1("Reloaded the following variable names for SLA evaluation e-mail templates"
								+ variables);
				LOGGER
						.debug1("null variable values will be set to ["
								+ unsetVariable + "] in generated e-mails.");
			}
		}

		// --------------------------------------------------------
		//
		// from MailTemplateVarResolver
		//
		// --------------------------------------------------------

		/**
		 * Returns the List of supported template variable names to be used for a
		 * particular data object type (Cf. SlaMailContext.class)
		 * @return The list of variables which can be used in SLA evaluation e-mail templates
		 */
		@Override
		public final List getTemplatesVariables() {
			// Returns the internal list itself, not a copy.
			return variables;
		}

		/**
		 * Resolve a template variable given its name and the associated contextual
		 * data object (cf. SlaMailContext)
		 * @param varName
		 *            the template variable name to be resolved
		 * @param contextData
		 *            the object containing the data allowing to retrieve the actual
		 *            variable value
		 * @return The variable value
		 */
		@Override
		public final Object resolveVariable(String varName, Object contextData) {

			// return value
			Object resolved = null;

			// check mail context data type
			if (contextData instanceof SlaMailContext) {

				// get the mail context data
				SlaMailContext mailContext = (SlaMailContext) contextData;

				// initiate access to method getTemplateVariable()
				Method getMethod = (Method) variablesMapping.get(varName);
				// Unknown names return the unset placeholder so that a mail is still produced.
				if (getMethod == null) {

					// -- we don't take the risk not to have an e-mail delivered to
					// the recipient so,
					// -- we return a printable value for the unknown parameters.

					// return an unknown object (printable)
					return unsetVariable;
				}

				// catch the reflective invocation exceptions
				try {
					// Getters take no arguments; failures are logged and fall through to the unset
					// placeholder below.
					resolved = getMethod.invoke(mailContext, (Object[]) null);
				} catch (InvocationTargetException ite) {
					LOGGER.error(26, new Object[] { varName,
							InvocationTargetException.class.getName(),
							ite.getMessage() });
				} catch (IllegalAccessException iae) {
					LOGGER.error(26, new Object[] { varName,
							IllegalAccessException.class.getName(),
							iae.getMessage() });
				} catch (IllegalArgumentException iae) {
					LOGGER.error(26, new Object[] { varName,
							IllegalArgumentException.class.getName(),
							iae.getMessage() });
				}
			}

			// return a printable object
			if (resolved == null) {
				// Getters return null when there is no payload, so null becomes the configured
				// placeholder, or an empty string when none is configured.
				resolved = unsetVariable;
			}

			// finally return value
			return resolved;
		}

		/**
		 * Returns the method corresponding to the propertyName in the target class
		 * Method is supposed to respect the JavaBeans property definition style
		 * method starts with get or is arguments are void and property name related
		 * to the method name (Introspector can not be used since guidelines are not
		 * always applied !!!!)
		 * @param theClass
		 *            the class to parse
		 * @param propertyName
		 *            the name of the property to locate
		 * @return the corresponding property getter method (applying JavaBeans
		 *         naming conventions)
		 */
		private static Method getterMethod(Class theClass, String propertyName) {

			// Only methods declared directly on the class are searched, not inherited ones; the
			// first match in reflection order wins.
			Method[] methods = theClass.getDeclaredMethods();
			for (int i = 0; i < methods.length; i++) {

				// only getters without arguments
				if (methods[i].getParameterTypes().length == 0) {

					// Length above 3 excludes a bare get method. Both getKqiName and GetkqiName
					// style spellings match, through decapitalize or the raw suffix.
					if (methods[i].getName().length() > 3
							&& methods[i].getName().startsWith("get")) {

						// strictly applying java naming conventions
						String testStdMethod = Introspector
								.decapitalize(methods[i].getName().substring(3));

						// to cope with weaknesses of java beans support
						String testOldMethod = methods[i].getName().substring(3);

						// we can return the good method
						if (testStdMethod.equals(propertyName)
								|| testOldMethod.equals(propertyName)) {
							return methods[i];
						}
					}

					// Same matching for boolean is-prefixed getters.
					if (methods[i].getName().length() > 2
							&& methods[i].getName().startsWith("is")) {

						// strictly applying java naming conventions
						String testStdMethod = Introspector
								.decapitalize(methods[i].getName().substring(2));

						// to cope with weaknesses of java beans support
						String testOldMethod = methods[i].getName().substring(2);

						// we can return the good method
						if (testStdMethod.equals(propertyName)
								|| testOldMethod.equals(propertyName)) {
							return methods[i];
						}
					}
				}
			}

			// Returns null if not found ....
			return null;
		}

	}
}

/*
 * Loads icons by key from the "gui/icons/Icon" resource bundle through one shared instance that is
 * created on the first getIcon call. The public constants are only key strings to pass to getIcon;
 * the icon lookup itself is done by the inherited loadIcon.
 */
package com.caldazo.gui.control;

import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.util.ResourceException;

import javax.swing.ImageIcon;

public class CTIcon extends CTUILocalResource {

	/**
	 * Bundle base name handed to the CTUILocalResource constructor when the shared instance is
	 * built.
	 */
	private static final String DEFAULT_BUNDLE = "gui/icons/Icon";
	/**
	 * Stays null until the first getIcon call; every later call reuses the same instance.
	 */
	private static CTIcon instance = null;
	

	/**
	 * Each constant holds a resource key, not an icon; callers pass it to getIcon, as CTGCPanel
	 * does with GARBAGE.
	 */
	public static final String CLEAR = "icon.clear";

	public static final String CLOCK = "icon.clock";

	/**
	 * The key "icon.close" is separate from "icon.close.window" used by CLOSE_WINDOW, so the two
	 * can map to different images.
	 */
	public static final String CLOSE = "icon.close";

	public static final String WARNING = "icon.warning";

	public static final String VIOLATION = "icon.violation";

	/**
	 * UP, LEFT and RIGHT share the "icon." prefix with DOWN further below; SMALL_LEFT and
	 * SMALL_RIGHT are separate keys.
	 */
	public static final String UP = "icon.up";

	public static final String LEFT = "icon.left";

	public static final String RIGHT = "icon.right";

	public static final String SETTING = "icon.setting";

	public static final String SAVE = "icon.save";

	public static final String RESOURCE_GROUP = "icon.resourceGroup";

	public static final String RESOURCE_TYPE = "icon.resourceType";

	public static final String COMPOSITE_TYPE = "icon.compositeResourceType";

	public static final String HIERARCHICAL_TYPE = "icon.hierarchicalResourceType";

	public static final String RESOURCE = "icon.resource";

	public static final String RESOURCE_HIERARCHAL_LEVEL = "icon.resource.hierarchallevel";

	public static final String PRINT = "icon.print";

	public static final String NEW = "icon.new";

	public static final String PLAY = "icon.play";

	public static final String PAUSE = "icon.pause";

	public static final String MINOR = "icon.minor";

	public static final String MAJOR = "icon.major";

	public static final String LOG = "icon.log";

	public static final String COMBINED_KQI = "icon.combinedKqi";

	public static final String COMBINED_KQI_GROUP = "icon.combinedKqiGroup";

	public static final String SIMPLE_KQI_GROUP = "icon.simpleKqiGroup";

	public static final String SIMPLE_KQI = "icon.simpleKqi";

	public static final String INDETERMINATE = "icon.indeterminate";

	public static final String FIND = "icon.find";

	public static final String EDIT = "icon.edit";

	public static final String DOWN = "icon.down";

	public static final String DELETE = "icon.delete";

	public static final String CUSTOMER_GROUP = "icon.customerGroup";

	/**
	 * This key differs from CUSTOMER_GROUP only by its suffix; the code treats the two as
	 * unrelated strings.
	 */
	public static final String CUSTOMER_GROUP32 = "icon.customerGroup32";

	public static final String CRITICAL = "icon.critical";

	public static final String CUSTOMER = "icon.customer";

	public static final String CONTRACT = "icon.contract";

	public static final String CONTRACT_TRIAL = "icon.contractTrial";
	
	public static final String CONTRACT_TRIAL_GREY = "icon.contractTrialGrey";

	public static final String PIN = "icon.pin";

	public static final String SMALL_RIGHT = "icon.small.right";

	public static final String SMALL_LEFT = "icon.small.left";

	public static final String LOG_IN = "icon.login";

	/**
	 * The constant name ends in 24 but the key has no such suffix, so the lookup uses
	 * "icon.columnChart".
	 */
	public static final String COLUMN_CHART_24 = "icon.columnChart";

	public static final String KQI_CATEGORY = "icon.kqiCategory";

	public static final String CATEGORY = "icon.category";

	public static final String REFRESH = "icon.refresh";

	public static final String NETWORK = "icon.network";

	public static final String SERVICE = "icon.service";

	public static final String SERVICE_MODEL = "icon.serviceModel";

	public static final String SERVICE_GROUP = "icon.serviceGroup";

	/**
	 * Used by CTGCPanel for its garbage collection button.
	 */
	public static final String GARBAGE = "icon.garbage";

	public static final String RESOURCE_AGGREGATION = "icon.resourceAggregation";

	public static final String RESOURCE_VARIABLE = "icon.resourceVariable";

	public static final String COPY = "icon.copy";

	public static final String REPORT = "icon.report";
	
	public static final String CONTRACT_GREY = "icon.contractGrey";

	/**
	 * Test/Validation logo
	 */
	public static final String TEST_VALIDATE = "icon.testValidate";
	
	public static final String TECHNOLOGY_CATEGORY = "icon.technologyCategory";

	public static final String RESOURCE_CATEGORY = "icon.resourceCategory";

	public static final String CONTRACT_GOLD = "icon.contractGold";

	public static final String CONTRACT_SILVER = "icon.contractSilver";

	public static final String CONTRACT_BRONZE = "icon.contractBronze";

	public static final String CONTRACT_DEFAULT = "icon.contractDefault";

	public static final String PROPERTIES = "icon.properties";

	public static final String PASTE = "icon.paste";

	public static final String CUT = "icon.cut";

	public static final String EASTER = "icon.easter";

	public static final String HISTORICAL_CHART = "icon.historicalChart";

	public static final String PORTFOLIO = "icon.portfolio";

	public static final String HELP = "icon.help";

	public static final String OPEN_LOG = "icon.openLog";

	public static final String LOG_VIEW = "icon.logView";

	public static final String TEMPORAL_AGG = "icon.temporalAggregation";

	public static final String ACKNOWLEDGE = "icon.acknowledge";

	/**
	 * The four window keys add a ".window" segment after the action name.
	 */
	public static final String CLOSE_WINDOW = "icon.close.window";

	public static final String MINIMIZE_WINDOW = "icon.minimize.window";

	public static final String MAXIMIZE_WINDOW = "icon.maximize.window";

	public static final String RESTORE_WINDOW = "icon.restore.window";

	public static final String GRAPH_COMBINED_KQI = "icon.graph.combinedkqi";

	public static final String GRAPH_SIMPLE_KQI = "icon.graph.simplekqi";
	
	public static final String CLIENT_REPORT = "icon.clientreport";

	public static final String WEBI_REPORT = "icon.webireport";

	/**
	 * Drill-down and drill-up keys share the "icon.resource." prefix with
	 * RESOURCE_HIERARCHAL_LEVEL.
	 */
	public static final String RESOURCE_DRILLDOWN = "icon.resource.drilldown";
	public static final String RESOURCE_DRILLUP = "icon.resource.drillup";
	
	/**
	 * Private, so getIcon is the only path that creates an instance.
	 */
	private CTIcon(String bundleName) throws ResourceException {
		super(bundleName);
		
	}

	/**
	 * If the bundle fails to load, the stack trace is printed, instance stays null and the call
	 * below throws NullPointerException; a later call tries the load again.
	 */
	public static ImageIcon getIcon(String id) {
		if (instance == null) {
			
			try {
				instance = new CTIcon(DEFAULT_BUNDLE);
			} catch (ResourceException e) {
				e.printStackTrace();
			}
		}
		return instance.loadIcon(id);
	}



}

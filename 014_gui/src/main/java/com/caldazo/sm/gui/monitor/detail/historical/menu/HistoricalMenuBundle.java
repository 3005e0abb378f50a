package com.caldazo.sm.gui.monitor.detail.historical.menu;

import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.gui.monitor.util.CTGenericUIBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class HistoricalMenuBundle extends CTGenericUIBundle {

    /** Resource bundle instance. */
    private static HistoricalMenuBundle bundle = new HistoricalMenuBundle();
    /** Resource bundle access. */
    public static final String RESOURCE = "gui/monitor/detail/historical/menu";

    /** Class constructor. */
    public HistoricalMenuBundle() {
        super(RESOURCE);
    }

    /** Retrieve bundle instance. */
    public static CTUILocalResource getUILocalResource() {
        return bundle;
    }

    /**
     * Retrieve a string resource.
     * 
     * @param stringKey
     *            resource key
     */
    public static String getString(String stringKey) {
        // Goes through the shared instance and its localized loader.
        return getUILocalResource().loadString(stringKey);
    }

    /**
     * Retrieve a set of string resources.
     * @param stringKey resource key
     */
    public static List getStrings(String stringKey) {
    	// Reads the bundle directly and splits the value on whitespace; a missing key throws from
    	// ResourceBundle.
    	ResourceBundle bd = ResourceBundle.getBundle("resources/gui/monitor/detail/historical/menu");
		String items = bd.getString(stringKey);
		StringTokenizer tokens = new StringTokenizer(items);
		List<String> result = new ArrayList<String>();
		
		while (tokens.hasMoreTokens()) {
			result.add(tokens.nextToken());
		} 
		
		
		return result;
    }
}

/*
 * Reads the conditional-level resource once and holds the result in a single shared instance as a
 * map from level ordinal to ConditionalLevel. The private constructor walks the list of level ids,
 * builds each level from keys formed from its id, and keeps only complete entries. Callers then
 * fetch one level by ordinal or iterate over all of them.
 */
package com.caldazo.slm.sla.common.ui.assess;

import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.Icon;

/**
 * This classs makes life more convenient for chaps trying to access the clause level information, rather than having to read the resource file themselves.
 */
public final class ConditionalLevelManager {

    private static final String RES = "slm/sla/common/assess/ConditionalLevel";
    
    /** Key of the whitespace-separated list of level identifiers  */
    private static final String LIST = "level.list";
    
    /**
     * Each suffix is appended to a level id from the list, so an id "ok" is read from keys such as
     * "ok.level.icon".
     */
    private static final String ICON = ".level.icon";
    private static final String DESCRIPTION = ".level.description";
    private static final String TEXT = ".level.text";
    private static final String LEVEL = ".level.ordinal";
    private static final String COLOR = ".level.color";
    private static final String IMPLICIT = ".level.implicit";
    
    /**
     * Created during class initialisation, so the resource is read before getInstance can first
     * return.
     */
    private static final ConditionalLevelManager instance = new ConditionalLevelManager();
    
    private Map conditionalLevels = null;
    
    private ConditionalLevelManager() {
        this.conditionalLevels = new HashMap();
        CTUILocalResource local = CTResourceHelper.loadLocalResource(RES);
        String lvlkeystr = local.loadString(LIST);

        // The default delimiters split on spaces, tabs and line breaks.
        StringTokenizer st = new StringTokenizer(lvlkeystr);
        while (st.hasMoreTokens()) {
	        String levelid = st.nextToken();
            
            Icon icon = local.loadIcon(levelid + ICON);
            String desc = local.loadString(levelid + DESCRIPTION);
            String text = local.loadString(levelid + TEXT);
            String implicit = local.loadString(levelid + IMPLICIT);
	        
            int lev = local.loadInt(levelid + LEVEL);
            int color = local.loadInt(levelid + COLOR);
            
            // Only the icon and the three strings are checked; a level missing any of them is
            // skipped without error.
            if (icon != null && desc != null && text != null && implicit != null) {
            	ConditionalLevel d = new ConditionalLevel();
            	d.setOrdinal(lev);
            	d.setIcon(icon);
            	d.setDescription(desc);
            	d.setConditionalText(text);
            	// The int is packed RGB with alpha ignored, so 0xFF0000 gives red.
            	d.setColor(new Color(color));
            	// Only "true", in any case, gives true; any other text gives false.
            	d.setImplicit(new Boolean(implicit).booleanValue());
	            
	            // A later id with the same ordinal replaces the earlier level.
	            this.conditionalLevels.put(new Integer(lev), d);
            }
        }
	}

    /**
	 * @return an iterator over all known conditional levels.
	 */
	public Iterator getConditionalLevels() {
	    // HashMap values come in no set order, not sorted by ordinal.
	    return this.conditionalLevels.values().iterator();
	}

	/**
	 * @return the only instance of this class.
	 */
	public static ConditionalLevelManager getInstance() {
		return instance;
	}
    
	public ConditionalLevel getConditionalLevel(int level) {
		// Returns null when no loaded level has this ordinal.
		return (ConditionalLevel) this.conditionalLevels.get(new Integer(level));
		
	}
    
}

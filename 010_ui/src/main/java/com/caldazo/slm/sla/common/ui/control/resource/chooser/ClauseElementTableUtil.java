package com.caldazo.slm.sla.common.ui.control.resource.chooser;

import com.caldazo.sm.rm.cache.RTCache;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;

/**
 * it's all about column names
 */
public class ClauseElementTableUtil {

	/**
	 * get column names individually per resource type
	 * 
	 * @param rtName
	 *            type name
	 * @return table header
	 */
	public static String[] getColumnNames(String rtName) {
		// Assumes the cache knows rtName; otherwise rt may be null and the next call fails.
		CachedResourceType rt = RTCache.getInstance().getResourceType(rtName);
		return getColumnNames(rt);
	}

	/**
	 * get column names individually per resource type
	 * 
	 * @param rt
	 *            registered resource type
	 * @return table header
	 */
	public static String[] getColumnNames(CachedResourceType rt) {
		// get basic resource types of the selected rt
		CachedResourceType[] baseRTs = rt.getBaseTypes();

		// One column per base type; a type with no base types yields an empty header.
		int width = baseRTs.length;
		String[] roles = new String[width];

		// get roles to augment the type name in the column
		// name with the role
		String[] rtRoles = rt.getRoles();
		// Roles are matched to base types by position; null roles simply leave every column
		// without a role suffix. More roles than base types throws ArrayIndexOutOfBoundsException.
		if (rtRoles != null) {
			for (int i = 0; i < rtRoles.length; i++) {
				roles[i] = rtRoles[i];
			}
		}

		// consruct columnNames with index = position of role in table
		String[] columnNames = new String[width];
		for (int i = 0; i < width; i++) {
			String s = baseRTs[i].getName();
			if (roles[i] != null) {
				// For example, base type "Host" with role "source" gives the column "Host
				// (source)".
				s += " (" + roles[i] + ")";
			}
			columnNames[i] = s;
		}
		return columnNames;
	}

}

package com.caldazo.sm.sqm.ant.deploy;

import java.util.HashMap;

/*
 * class to store database changes by uid from the database changes set in
 * the xml and used for requires field checks and annotating
 */

public class UidLookup
{
    // hash map <uid object> <database change object>
    private HashMap<Long,DatabaseChange> collection = new HashMap<Long,DatabaseChange>();
    /**
     * Process-wide shared instance; the map is not synchronized, so concurrent adds need outside
     * locking.
     */
    private static UidLookup uidLookup = new UidLookup();
    
    
    public static UidLookup instance()
    {
        return uidLookup;
    }
    
    public DatabaseChange getDatabaseChange(Long uid)
    {
        return collection.get(uid);
    }
    
    public void addDatabaseChange(Long uid,DatabaseChange dc)
    {
        // A second change with the same uid replaces the first.
        collection.put(uid,dc);
    }

}

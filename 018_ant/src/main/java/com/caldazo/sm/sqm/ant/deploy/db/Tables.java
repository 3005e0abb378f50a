package com.caldazo.sm.sqm.ant.deploy.db;

import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * The tables read from the database, keyed by name in the order they were read.
 */
public class Tables {

    private LinkedHashMap<String, Table> tables = new LinkedHashMap<String, Table>();

    public void addTable(Table table) {
        // A second table of the same name replaces the first but keeps the first one's place in
        // the order.
        this.tables.put(table.getName(), table);
    }
    public Collection<Table> getAllTables() {
        return this.tables.values();
    }
    public boolean doesTableExist(String name) {
        return this.tables.containsKey(name);
    }
}

/*
 * Holds the loaded shape of one database table: its name, its tablespace, and maps of columns,
 * indexes and foreign keys, each keyed by name. Adding an entry whose name is already present
 * replaces the old one. Lookups need the exact, case-sensitive name.
 */
package com.caldazo.sm.sqm.ant.deploy.db;

import java.util.Collection;
import java.util.HashMap;

public class Table {


    private HashMap<String, Column> columns = new HashMap<String, Column>();
    private HashMap<String, TableIndex> indexes = new HashMap<String, TableIndex>();
    private HashMap<String, ForeignKey> foreignKeys = new HashMap<String, ForeignKey>();
    private String name;
    private String tableSpace;

    public Column getColumn(String name) {
        return this.columns.get(name);
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public void addColumn(Column column)
    {
        this.columns.put(column.getName(), column);
    }

    /**
     * Returns the map's live value view in no defined order; removing from it removes the column
     * from this table.
     */
    public Collection<Column> getAllColumns()
    {
      return this.columns.values();
    }

    public void setTableSpace(String tableSpace)
    {
       this.tableSpace = tableSpace;
    }
    public String getTablespace()
    {
       return tableSpace;
    }

    public void addIndex(TableIndex index) {
      this.indexes.put(index.getName(), index);
    }
    public TableIndex getIndex(String name) {
      return indexes.get(name);
    }
    public Collection<TableIndex> getAllIndexes() {
      return this.indexes.values();
    }
    public void addForeignKey(ForeignKey foreignKey) {
      this.foreignKeys.put(foreignKey.getName(),foreignKey);
    }
    public ForeignKey getForeignKey(String name) {
      return foreignKeys.get(name);
    }
    public Collection<ForeignKey> getAllForeignKeys() {
      return foreignKeys.values();
    }
}

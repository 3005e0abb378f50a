/*
 * Carries one foreign key entry as four strings: the key's name, the local column, and the table
 * and column it points to. It does no checking, and any field may stay null.
 */
package com.caldazo.sm.sqm.ant.deploy.db;

/**
 * Database-side view of one foreign key column and the column it references.
 */
public class ForeignKey {

    private String name;
    private String column;
    private String referencedTable;
    private String referencedColumn;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getColumn() {
        return column;
    }
    public void setColumn(String column) {
        this.column = column;
    }
    public String getReferencedTable() {
        return referencedTable;
    }
    public void setReferencedTable(String referencedTable) {
        this.referencedTable = referencedTable;
    }
    public String getReferencedColumn() {
        return referencedColumn;
    }
    public void setReferencedColumn(String referencedColumn) {
        this.referencedColumn = referencedColumn;
    }
}

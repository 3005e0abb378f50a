/*
 * Carries one column's metadata as plain fields set one by one, with getters only for name, type,
 * size and nullability.
 */
package com.caldazo.sm.sqm.ant.deploy.db;

/**
 * Database-side view of one column, as reported by DatabaseMetaData.getColumns. The type is a
 * java.sql.Types value.
 */
public class Column {

    private String name;
    private int type;
    private String typeName;
    /**
     * COLUMN_SIZE in JDBC terms: the maximum length for character columns and the precision for
     * numeric ones, e.g. 32 for VARCHAR(32) and 10 for NUMERIC(10).
     */
    private int columnSize;
    private int decimalDigits;
    /**
     * The radix of columnSize and decimalDigits, 10 or 2 in JDBC terms.
     */
    private int numPrecRadix;
    private boolean nullable;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
    public int getColumnSize() {
        return columnSize;
    }
    public void setColumnSize(int columnSize) {
        this.columnSize = columnSize;
    }
    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }
    public void setNumPrecRadix(int numPrecRadix) {
        this.numPrecRadix = numPrecRadix;
    }
    public boolean isNullable() {
        return nullable;
    }
    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }
}

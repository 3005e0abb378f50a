package com.caldazo.gui.application.dv.table.spi;

/**
 * Describes one column of a table view: its title, position, value class and width. Columns
 * are ordered by index.
 */
public class CTColumnDescriptor implements Comparable {
    private String title = null;

    /**
     * Descriptors never given an index stay at 0 and compare equal.
     */
    private int index = 0;

    @SuppressWarnings("rawtypes")
	private Class classname = null;

    /** Preferred width in pixels; 0 leaves the table's own width. */
    private int width = 0;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @SuppressWarnings("rawtypes")
	public Class getClassname() {
        return classname;
    }

    @SuppressWarnings("rawtypes")
	public void setClassname(Class classname) {
        this.classname = classname;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * An index of another type throws ClassCastException.
     */
    public int compareTo(Object o) {
        int other = ((CTColumnDescriptor) o).index;
        // Explicit comparison, not index - other, which overflows for far-apart values, e.g.
        // Integer.MIN_VALUE - 1.
        return (index < other) ? -1 : ((index == other) ? 0 : 1);
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("\n\t");
        b.append(title);
        b.append("\n\t");
        b.append(index);
        b.append("\n\t");
        // A null class prints an empty line rather than "null". The width is not printed.
        b.append((classname == null) ? "" : classname.getName());
        return b.toString();
    }
}

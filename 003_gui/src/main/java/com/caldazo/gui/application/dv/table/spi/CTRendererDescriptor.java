/*
 * Pairs a cell value class with the TableCellRenderer that CTTableController installs as that
 * class's default renderer.
 */
package com.caldazo.gui.application.dv.table.spi;

import javax.swing.table.TableCellRenderer;

/**
 * Associates a renderer with the object class it renders.
 */
public class CTRendererDescriptor {
    @SuppressWarnings("rawtypes")
	private Class objectClass = null;

    private TableCellRenderer renderer = null;

    @SuppressWarnings("rawtypes")
	public Class getObjectClass() {
        return objectClass;
    }

    @SuppressWarnings("rawtypes")
	public void setObjectClass(Class objectClass) {
        this.objectClass = objectClass;
    }

    public TableCellRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(TableCellRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Reads both fields without null checks, so it should only be called once both are set, as
     * CTTableMetadata does before logging.
     */
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("\n\t");
        b.append(objectClass.getName());
        b.append("\n\t");
        b.append(renderer.getClass().getName());

        return b.toString();
    }
}

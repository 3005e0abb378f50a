/*
 * Reads a table layout from a local resource and turns it into column and renderer descriptors for
 * CTTableController. Whitespace-separated ids in column.list and renderer.list name the entries,
 * and each id is joined to a key suffix to find its settings. For example, the id name reads
 * name.column.title, name.column.class, name.column.index and name.column.width. Columns are
 * sorted once loading ends, and a repeated id yields a repeated descriptor.
 */
package com.caldazo.gui.application.dv.table.controller;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.application.dv.table.spi.CTColumnDescriptor;
import com.caldazo.gui.application.dv.table.spi.CTRendererDescriptor;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.log.spi.CTLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.table.TableCellRenderer;

/**
 * Table data holder.
 */
final class CTTableMetadata {
    /**
     * Key suffixes below start with a dot because they are appended directly to an id from the
     * list.
     */
    private static final String COLUMN_LIST = "column.list";

    private static final String COLUMN_TITLE = ".column.title";

    private static final String COLUMN_CLASS = ".column.class";

    private static final String COLUMN_INDEX = ".column.index";

    private static final String COLUMN_WIDTH = ".column.width";
    
    private static final String RENDERER_LIST = "renderer.list";

    private static final String RENDERER_CLASS = ".renderer.class";

    private static final String RENDERER_OBJECT = ".renderer.object";

    private CTLogger log = CTToolkit.getLogger();

    /**
     * Filled only in the constructor, then handed out as is by the getters.
     */
    private List columns = new ArrayList();

    private List renderers = new ArrayList();

    /**
     * Creates a new CTTableMetadata object.
     *
     * @param resource location of the metadata resource
     */
    public CTTableMetadata(String resource) {
        CTUILocalResource local = CTResourceHelper.loadLocalResource(resource);
        String names = local.loadString(COLUMN_LIST);
        // column.list is tokenized without a null check, unlike renderer.list below, so the
        // resource is expected to define it.
        StringTokenizer st = new StringTokenizer(names);

        while (st.hasMoreTokens()) {
            String nodeid = st.nextToken();
            String title = nodeid + COLUMN_TITLE;
            String classname = nodeid + COLUMN_CLASS;
            String index = nodeid + COLUMN_INDEX;
            String width = nodeid + COLUMN_WIDTH;

            title = local.loadString(title);
            classname = local.loadString(classname);
            width = local.loadString(width);

            // Only the title is loaded before this test, so a column is kept when its title loads.
            // Its index is then read as an int from the id's index key.
            if ((title != null) && (index != null)) {
                int indexvalue = local.loadInt(index);

                CTColumnDescriptor desc = new CTColumnDescriptor();
                desc.setTitle(title);
                desc.setIndex(indexvalue);

                if (classname != null) {
                    try {
                        @SuppressWarnings("rawtypes")
						Class classvalue = Class.forName(classname);
                        desc.setClassname(classvalue);
                    } catch (ClassNotFoundException found) {
                        // A class that cannot be found is logged and the column is still added
                        // without a class. CTTableController then gives that column Object.class.
                        log.error(found);
                    }
                }
                
                if (width != null) {
                	// A width that is not a decimal integer makes parseInt throw
                	// NumberFormatException, which is not caught here and ends the constructor.
                	desc.setWidth(Integer.parseInt(width));
                }

                columns.add(desc);

                if (log.isDebug4On()) {
                    log.debug4("adding column descriptor:" + desc);
                }
            } else {
                if (log.isDebug4On()) {
                    log.debug4("invalid column: " + title + " " + classname +
                        " " + index);
                }
            }
        }

        // Sorts by the natural order of CTColumnDescriptor. CTTableController takes list position
        // i as table column i, so this order sets the column order.
        Collections.sort(columns);
        names = local.loadString(RENDERER_LIST);
        // An absent renderer.list gives an empty tokenizer, so no renderers are loaded.
        st = new StringTokenizer((names != null) ? names : "");

        while (st.hasMoreTokens()) {
            String nodeid = st.nextToken();
            String objectClass = nodeid + RENDERER_OBJECT;
            String rendererClass = nodeid + RENDERER_CLASS;

            objectClass = local.loadString(objectClass);
            rendererClass = local.loadString(rendererClass);

            // A renderer needs both its object class and its renderer class. If either is missing,
            // the entry is skipped silently.
            if ((objectClass != null) && (rendererClass != null)) {
                try {
                    @SuppressWarnings("rawtypes")
					Class oc = Class.forName(objectClass);
                    @SuppressWarnings("rawtypes")
					Class rc = Class.forName(rendererClass);

                    CTRendererDescriptor desc = new CTRendererDescriptor();
                    desc.setObjectClass(oc);

                    TableCellRenderer renderer = null;

                    try {
                        // Needs an accessible no-argument constructor. Any failure here, including
                        // a class that is not a TableCellRenderer, is logged and the renderer is
                        // dropped.
                        renderer = (TableCellRenderer) rc.newInstance();
                    } catch (Exception e) {
                        log.debug4("Failed to instantiate renderer:" +
                            rendererClass);
                        log.error(e);
                    }

                    if (renderer != null) {
                        desc.setRenderer(renderer);
                        renderers.add(desc);

                        if (log.isDebug4On()) {
                            log.debug4("adding renderer descriptor:" + desc);
                        }
                    }
                } catch (ClassNotFoundException notFound) {
                    // An unknown object or renderer class drops only this renderer entry, and the
                    // loop goes on to the next id.
                    log.error(notFound);
                }
            }
        }
    }

    /**
     * Returns the column descriptors, sorted.
     *
     * @return the column descriptors
     */
    protected List getColumnDescriptors() {
        // The stored list itself is returned, so changes made by a caller are seen by every other
        // holder.
        return columns;
    }

    /**
     * Returns the renderer descriptors.
     *
     * @return the renderer descriptors
     */
    protected List getRendererDescriptors() {
        return renderers;
    }
}

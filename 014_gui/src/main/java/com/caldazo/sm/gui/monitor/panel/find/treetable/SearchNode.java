package com.caldazo.sm.gui.monitor.panel.find.treetable;

import com.caldazo.sm.gui.monitor.treetable.TableEntityNode;

/**
 * A row of the results of the find dialog: a heading (the panel searched) or a result; rows sort
 * on their text.
 */
public class SearchNode extends TableEntityNode implements Comparable {

    private final String text;

    public SearchNode(String text) {
        this.text = text;
    }

    public Object getValueAt(int column) {
        // Column 0 returns the node itself so the tree column can render it, and other columns are
        // empty.
        return column == 0 ? this : null;
    }

    public void validate() {
    }

    public int compareTo(Object object) {
        // The comparison uses the other object's toString, so any object with text can be
        // compared.
        return text.compareTo(object.toString());
    }

    public String toString() {
        return text;
    }
}

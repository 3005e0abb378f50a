/*
 * Placeholder root node for the explorer tree with two states: loading, its initial state, and
 * error. load() and error() switch between them. toString() and getIcon() pick the localized text
 * and the icon for the current state. It has no key and no data, so both getters return null.
 */
package com.caldazo.gui.application.explorer.controller;

import com.caldazo.gui.application.explorer.tree.spi.CTExplorerNodeBase;
import com.caldazo.gui.application.util.ApplicationBundle;
import com.caldazo.gui.control.CTIcon;

import javax.swing.Icon;

/**
 * Default explorer root node.
 *
 */
public final class CTDefaultRootNode extends CTExplorerNodeBase
{
    private String loading = null;
    private String error = null;
    /**
     * Starts true, so a freshly built root shows the "initializing" text and the clock icon until
     * error() is called.
     */
    private boolean isLoading = true;

    public CTDefaultRootNode() {
        // Both labels are resolved once here, so toString() only picks between them and does not
        // query the bundle on each repaint.
        loading = ApplicationBundle.getString("explorer.tree.initializing");
        error = ApplicationBundle.getString("explorer.tree.initialize.error");
    }

    public Object getKey() {
        return null;
    }

    protected boolean isLoading() {
        return isLoading;
    }

    public Object getData() {
        return null;
    }

    public void load() {
        isLoading = true;
    }

    /**
     * Only flips the state. The tree shows the error text and the violation icon the next time it
     * asks for them.
     */
    public void error() {
        isLoading = false;
    }

    public String toString() {
        if (isLoading)
            return loading;
        else
            return error;
    }

    public Icon getIcon() {
        if (isLoading)
            return CTIcon.getIcon("icon.clock");
        else
            return CTIcon.getIcon("icon.violation");
    }
}

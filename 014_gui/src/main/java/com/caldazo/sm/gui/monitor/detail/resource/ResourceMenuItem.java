/*
 * On click, opens the resource details of the context through DetailDialogFactory, keyed by the
 * resource type name and the context's resource names.
 */
package com.caldazo.sm.gui.monitor.detail.resource;

import com.caldazo.gui.control.CTMenuItem;
import com.caldazo.sm.gui.cache.monitor.SlaVersionFactory;
import com.caldazo.sm.gui.monitor.detail.DetailDialogFactory;
import com.caldazo.sm.gui.monitor.detail.DetailPanel;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.resource.ResourceBundle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A <code>MenuItem</code> that opens the details of the resources of a context (a
 * {@link ResourcePanel}, type 6), one window per resource type and resources.
 */
public final class ResourceMenuItem extends CTMenuItem implements ActionListener {

    private Context context = null;

    public ResourceMenuItem(Context context) {
        super(ResourceBundle.getString("menuitem.resource"));
        this.context = context;
        addActionListener(this);
    }

    public void actionPerformed(ActionEvent event) {
        String names = SlaVersionFactory.getResourceColumnName(context.getResourceNames());
        // The key is the type name, a colon, then the names as SlaVersionFactory joins them, so
        // the same type and names always give the same key.
        Object key = context.getResourceType().getName() + ":" + names;
        DetailPanel panel = DetailDialogFactory.getInstance().getDetailPanel(key, 6, context);
        // When the factory returns no panel, the click does nothing; otherwise the frame is set to
        // 400 by 400 before it is shown.
        if (panel != null) {
            panel.getInternalFrame().setSize(400, 400);
            panel.getInternalFrame().show();
        }
    }
}

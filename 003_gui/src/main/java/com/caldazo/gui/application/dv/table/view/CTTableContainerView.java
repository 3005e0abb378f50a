/*
 * Asynchronous detail view that wraps the table in a scroll pane container instead of a plain
 * scroll pane. CTTableViewContainerController chooses it in buildView, and CTTableViewController
 * then calls setTableView.
 */
package com.caldazo.gui.application.dv.table.view;

import com.caldazo.gui.application.dv.form.CTDVProgressPanel;
import com.caldazo.gui.application.dv.form.CTDVScrollPaneContainer;
import com.caldazo.gui.application.dv.table.spi.CTTableView;
import com.caldazo.gui.application.view.CTAsyncDetailView;
import com.caldazo.gui.form.CTPanel;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/**
 * Table view using a scroll pane container.
 */
@SuppressWarnings("serial")
public class CTTableContainerView extends CTAsyncDetailView
    implements CTTableView {
    /**
     * Empty default constructor.
     */
    public CTTableContainerView() {
        super();
    }

    /* (non-Javadoc)
     * @see com.caldazo.gui.application.dv.table.spi.CTTableView#setTableView(javax.swing.JComponent)
     */
    public void setTableView(JComponent table) {
        // Replaces the content pane's layout with BorderLayout so the container fills the center
        // area.
        CTPanel p = getContentPane();
        p.setLayout(new BorderLayout());

        // tableview wrap up by a scrollpane container
        CTDVScrollPaneContainer pane = new CTDVScrollPaneContainer(table);
        // No border margin is set here, unlike the default table view.
        p.add(pane, BorderLayout.CENTER);

        // Added after the table so the view can show progress while CTTableViewController waits
        // for entities.
        setProgressPanel(new CTDVProgressPanel());
    }
}

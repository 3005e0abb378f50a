/*
 * Asynchronous detail view that places the table from CTTableController in a margined scroll pane
 * and adds a progress panel. CTTableViewController calls setTableView from its constructor.
 */
package com.caldazo.gui.application.dv.table.view;

import com.caldazo.gui.application.dv.form.CTDVProgressPanel;
import com.caldazo.gui.application.dv.form.CTDVScrollPane;
import com.caldazo.gui.application.dv.table.spi.CTTableView;
import com.caldazo.gui.application.view.CTAsyncDetailView;
import com.caldazo.gui.form.CTPanel;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/**
 * Default table view.
 */
@SuppressWarnings("serial")
public class CTDefaultTableView extends CTAsyncDetailView
    implements CTTableView {
    /**
     * Empty default constructor.
     */
    public CTDefaultTableView() {
        super();
    }

    /* (non-Javadoc)
     * @see com.caldazo.gui.application.dv.table.spi.CTTableView#setTableView(javax.swing.JComponent)
     */
    public void setTableView(JComponent table) {
        // Replaces the content pane's layout, so the table gets the whole center area.
        CTPanel p = getContentPane();
        p.setLayout(new BorderLayout());

        // tableview wrap up by a scrollpane
        CTDVScrollPane pane = new CTDVScrollPane(table);
        // The same margin of 4 is applied on all four sides.
        pane.setBorderMargin(4, 4, 4, 4);
        p.add(pane, BorderLayout.CENTER);

        // Installed after the table, so the progress display sits on top of content that is
        // already built.
        setProgressPanel(new CTDVProgressPanel());
    }
}

package com.caldazo.sm.gui.monitor.sqm.query;

import com.caldazo.gui.form.CTPanel;
import com.caldazo.sm.gui.monitor.panel.MonitorPanelController;
import com.caldazo.sm.gui.monitor.panel.find.SearchResultSet;
import com.caldazo.sm.gui.monitor.panel.find.StringCriteria;
import com.caldazo.sm.gui.monitor.sqm.bundle.SQMBundle;
import com.caldazo.sm.gui.monitor.sqm.entity.KQIEntity;
import com.caldazo.sm.gui.monitor.sqm.query.QueryBuilderPanel.QueryClause;
import com.caldazo.sm.gui.monitor.sqm.ui.panel.SQMPanel;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * The SQM tab of the monitor's main window: the query builder above, the SQM panel below. A
 * query runs in a {@link QueryWorker}; the KQIs it finds are added to the SQM panel.
 */
public final class QueryController extends MonitorPanelController {

    private SQMPanel sqm = new SQMPanel();

    /**
     * It receives this controller before construction ends; the builder constructor only stores
     * it.
     */
    private QueryBuilderPanel builder = new QueryBuilderPanel(this);

    public QueryController(String identifier) {
        super(new CTPanel(new BorderLayout()), SQMBundle.getString("sqm.tab.title"), identifier);
        panel.add(builder, BorderLayout.NORTH);
        panel.add(sqm, BorderLayout.CENTER);
    }

    /**
     * Runs the query of these clauses.
     */
    public void query(QueryClause[] clauses) {
        // Add is disabled before the worker starts, so a second Add cannot start a parallel query.
        builder.setQueryRunning(true);
        new QueryWorker(clauses, this).start();
    }

    public void setQueryResult(final List<KQIEntity> entities) {
        // This may be called from the worker's thread, so the panel is changed only on the event
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                sqm.addKQIEntities(entities);
            }
        });
    }

    /**
     * @param done false when the query had no clause
     */
    public void queryFinished(boolean done) {
        // The builder is enabled again whatever done says, also when no clause ran.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                builder.setQueryRunning(false);
            }
        });
    }

    public Icon getPanelIcon() {
        return SQMBundle.getIcon("sqm.application.smallicon");
    }

    public void notifyContractLoaded() {
    }

    public void preferenceChanged() {
    }

    public void refresh() {
    }

    /**
     * Returns null: this tab has nothing to search.
     */
    public SearchResultSet search(StringCriteria criteria) {
        return null;
    }
}

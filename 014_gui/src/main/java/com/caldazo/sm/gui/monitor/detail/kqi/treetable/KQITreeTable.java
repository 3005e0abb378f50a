/*
 * A tree table over a KQITreeTableModel. It hides the root, draws service quality cells with the
 * severity renderer and dates with a date renderer for the application, and attaches a
 * KQITreeTableListener for mouse clicks. The constructor registers the table with the
 * RefreshManager singleton and adds its own listeners; cleanup removes each of these. refresh is
 * the path that updates rows: it refilters the tree when the model carries a clause filter, then
 * validates the model and repaints.
 */
package com.caldazo.sm.gui.monitor.detail.kqi.treetable;

import com.caldazo.gui.control.CTStatus;
import com.caldazo.gui.control.table.renderer.CTDateRenderer;
import com.caldazo.gui.control.treetable.CTBasicTreeTable;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.timezone.CTTimeZoneManager;
import com.caldazo.sm.gui.monitor.contract.cache.ServiceQualityCell;
import com.caldazo.sm.gui.monitor.preference.TablePreference;
import com.caldazo.sm.gui.monitor.refresh.RefreshListener;
import com.caldazo.sm.gui.monitor.refresh.RefreshManager;
import com.caldazo.sm.gui.monitor.table.SeverityCell;
import com.caldazo.sm.gui.monitor.table.SeverityCellRenderer;
import com.caldazo.sm.gui.monitor.treetable.MonitorTreeTableRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Tree table of the KQIs of a contract, by KQI category. It is refreshed with the monitor's
 * caches, shows the KQI under the pointer in its description line, and opens the KQI menus
 * (KQITreeTableListener).
 */
public class KQITreeTable extends CTBasicTreeTable implements TreeExpansionListener, MouseMotionListener,
        RefreshListener {

    private static final long serialVersionUID = 1L;

    /** Line showing the KQI under the pointer; none until set */
    protected CTStatus descriptionListener = null;

    /**
     * Taken from the desktop toolkit once, when the table is built.
     */
    protected final CTTimeZoneManager tzManager = CTDesktopToolkit.getDesktopToolkit().getTimeZoneManager();

    /** Renderers drawn in the table colours */
    protected List tableThemeUsers = new ArrayList();

    /** Service quality as the icon of its severity and its text */
    protected TableCellRenderer iconRenderer = new SeverityCellRenderer();

    /** Service quality as its text on the colour of its severity */
    protected TableCellRenderer colorRenderer = new DefaultTableCellRenderer() {
        private static final long serialVersionUID = 1L;

        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                boolean focus, int row, int column) {
            // super sets the text, font and selection colours; below, only the background of
            // unselected cells is changed.
            super.getTableCellRendererComponent(table, value, selected, focus, row, column);
            if (!selected && value instanceof SeverityCell) {
                setBackground(severityColor(((SeverityCell) value).getSeverity()));
            } else if (!selected) {
                // The renderer component is reused for every cell. An unselected cell without a
                // severity must therefore reset its background, or it keeps the colour of the last
                // severity drawn.
                setBackground(table.getBackground());
            }
            return this;
        }
    };

    private final Object contractId;

    private final KQITreeTableListener listener;

    public KQITreeTable(KQITreeTableModel model, Object contractId, Class application) {
        super(model);
        this.contractId = contractId;
        getTree().setCellRenderer(MonitorTreeTableRenderer.getInstance());
        // With the root hidden and root handles shown, the root's children appear as top-level
        // rows that can still be collapsed.
        getTree().setRootVisible(false);
        getTree().setShowsRootHandles(true);
        getTree().addTreeExpansionListener(this);
        setDefaultRenderer(ServiceQualityCell.class, iconRenderer);
        setDefaultRenderer(Date.class, new CTDateRenderer(application));
        addMouseMotionListener(this);
        listener = new KQITreeTableListener(this);
        addMouseListener(listener);
        // Called once here so the table is first painted with the preferences current at build
        // time.
        preferenceChanged();
        // From here on the RefreshManager holds this table, and cleanup must be called to
        // unregister it.
        RefreshManager.getInstance().register(this);
    }

    private static Color severityColor(int severity) {
        TablePreference pref = TablePreference.get();
        // Severities 1 and 2 share the violation colour, and 3 and 4 the warning colour. 5 is
        // clear, and any other value, such as 0 or 6, gets the indeterminate colour. Severity 4,
        // for example, is drawn in WarningColor.
        switch (severity) {
        case 1:
        case 2:
            return pref.getColor("ViolationColor");
        case 3:
        case 4:
            return pref.getColor("WarningColor");
        case 5:
            return pref.getColor("ClearColor");
        default:
            return pref.getColor("IndeterminateColor");
        }
    }

    public Object getContractId() {
        return contractId;
    }

    /**
     * Sets the line that shows the KQI under the pointer.
     */
    public void setDescriptionListener(CTStatus descriptionListener) {
        this.descriptionListener = descriptionListener;
    }

    /**
     * Shows the rows that pass the filter with their current values.
     */
    public void refresh() {
        KQITreeTableModel model = (KQITreeTableModel) getTreeTableEntityModel();
        // A model without a filter model is validated without filtering.
        if (model.getClauseFilterModel() != null) {
            model.filterTree();
        }
        model.validate();
        repaint();
    }

    public void preferenceChanged() {
        repaint();
    }

    public void cleanup() {
        // This undoes, one for one, the four registrations the constructor makes.
        RefreshManager.getInstance().unregister(this);
        getTree().removeTreeExpansionListener(this);
        removeMouseMotionListener(this);
        removeMouseListener(listener);
    }

    public void treeExpanded(TreeExpansionEvent event) {
    }

    public void treeCollapsed(TreeExpansionEvent event) {
    }

    public void mouseMoved(MouseEvent event) {
    }

    public void mouseDragged(MouseEvent event) {
    }
}

package com.caldazo.slm.sla.common.ui.control.variable.dv.resource;

import com.caldazo.gui.application.dv.control.CTDVTreeTable;
import com.caldazo.gui.application.dv.form.CTDVNoDetailsPanel;
import com.caldazo.gui.application.dv.form.CTDVPanel;
import com.caldazo.gui.application.dv.form.CTDVScrollPane;
import com.caldazo.gui.control.treetable.CTTableEntityWrapperNode;
import com.caldazo.gui.control.treetable.CTTreeTableEntityModel;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.spi.transfer.SlaResource;
import com.caldazo.slm.sla.common.ui.control.resource.dv.ResourceRoleDVCellRenderer;
import com.caldazo.slm.sla.common.ui.control.resource.dv.ResourceRootEntity;
import com.caldazo.slm.sla.common.ui.util.DetailViewBundle;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

/**
 * Resource variables panel shown in a details view.
 */
public class ResourceVariablePanel extends CTDVPanel {
    /**
     * This class column names.
     */
    private String[] colNames = new String[3];
    /**
     * Main logger for this class.
     */
    private CTLogger logger = LoggingManager.getLogger(getClass());
    /**
     * Main panel to hold the resource variable table and the associated title.
     */
    private CTDVPanel mainPanel = null;
    /**
     * Empty panel for when no resource variable is selected.
     */
    private CTDVNoDetailsPanel emptyPanel = null;
    /**
     * Resource variable table model.
     *
     */
    protected CTTreeTableEntityModel model = null;
    /**
     * Resource variable table.
     *
     */
    protected CTDVTreeTable table = null;
    /**
     * Table root name.
     *
     */
    private final String rootName;

    /**
     * Constructor for the main panel to show details of the resource variables in a tree table.
     */
    public ResourceVariablePanel() {
        super(new BorderLayout());

        CTUILocalResource bundle = DetailViewBundle.getUILocalResource();
        // The root label is loaded once and reused for every new root built in setInfo.
        rootName = bundle.loadString("slac.variable.resource.table.root.node");
        colNames[0] = bundle.loadString("slac.variable.resource.table.column.name");
        colNames[1] = bundle.loadString("slac.variable.resource.table.column.type");
        colNames[2] = bundle.loadString("slac.variable.resource.table.column.role");
        initComponent();
    }

    /**
     * Initialize the UI, add the empty panel and prepare the main panel.
     */
    private void initComponent() {
        // The grid layout replaces the BorderLayout from the constructor, so the
        // BorderLayout.CENTER constraints used later have no effect here.
        setLayout(new GridLayout(0, 1));
        emptyPanel = new CTDVNoDetailsPanel();

        mainPanel = new CTDVPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8),
                BorderFactory.createEtchedBorder()));
        add(mainPanel, BorderLayout.CENTER);

        model = new CTTreeTableEntityModel(new ResourceRootEntity(rootName), colNames);
        table = new CTDVTreeTable(model);
        table.setRowHeight(20);

        TableColumnModel colModel = table.getColumnModel();
        // Column 2 is the role column, matching colNames[2].
        colModel.getColumn(2).setCellRenderer(new ResourceRoleDVCellRenderer());

        CTDVScrollPane scrollPane = new CTDVScrollPane(table);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        mainPanel.add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Sets the resource variable details to show in the panel, or the empty panel id the argument is null.
     *
     * @param item the item which resource variables details to show
     */
    public void setInfo(SlaBase item) {
        // The panel holds either the empty panel or the main panel, never both, so both are
        // removed before one is added back.
        removeAll();
        if (item == null) {
            add(emptyPanel, BorderLayout.CENTER);
        } else {
            add(mainPanel, BorderLayout.CENTER);
            // The root is cleared first so the tree drops its old nodes before the fresh root is
            // set.
            model.setRoot(null);
            ResourceRootEntity rootEntity = new ResourceRootEntity(rootName);
            model.setRoot(rootEntity);
            // The resource variables are iterated but no rows are added, so the tree shows only
            // its root.
            for (SlaResource resourceVar : item.getResourceVariables()) {
            }
            // Expands the root so its children are visible without a click.
            table.getTree().expandPath(new TreePath(rootEntity));
        }
    }

    /**
     * Builds a table node for the given clause element; currently always returns null.
     */
    protected CTTableEntityWrapperNode buildNode(ClauseElement node) {
        // Always returns null whatever node is passed.
        CTTableEntityWrapperNode tableEntity = null;
        return tableEntity;
    }
}

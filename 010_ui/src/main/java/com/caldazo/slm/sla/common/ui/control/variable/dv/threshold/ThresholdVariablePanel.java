package com.caldazo.slm.sla.common.ui.control.variable.dv.threshold;

import com.caldazo.gui.application.dv.form.CTDVNoDetailsPanel;
import com.caldazo.gui.application.dv.form.CTDVPanel;
import com.caldazo.gui.application.dv.form.CTDVScrollPane;
import com.caldazo.gui.control.table.CTBasicTable;
import com.caldazo.gui.control.table.CTBasicTableModel;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.spi.transfer.ThresholdValue;
import com.caldazo.slm.sla.common.ui.util.DetailViewBundle;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;

/**
 * Threshold variable panel shown in a details view.
 */
public class ThresholdVariablePanel extends CTDVPanel {
    /**
     * This class column names.
     *
     */
    private String[] colNames = new String[3];
    /**
     * The bundle is a field initializer, so it is already set when the constructor loads the
     * column names.
     */
    private CTUILocalResource bundle = DetailViewBundle.getUILocalResource();
    /**
     * Main logger for this class.
     */
    private CTLogger logger = LoggingManager.getLogger(getClass());
    /**
     * Main panel to hold the threshold variable table and the associated title.
     */
    private CTDVPanel mainPanel = null;
    /**
     * Empty panel for when no threshold variable is selected.
     */
    private CTDVNoDetailsPanel emptyPanel = null;
    /**
     * Threshold variable table.
     *
     */
    private CTBasicTable table = null;
    /**
     * Threshold variable table model.
     *
     */
    private CTBasicTableModel model = null;

    /**
     * Constructor for the main panel to show details of the threshold variables in a table.
     */
    public ThresholdVariablePanel() {
        super(new BorderLayout());

        colNames[0] = bundle.loadString("slac.variable.threshold.table.column.name");
        colNames[1] = bundle.loadString("slac.variable.threshold.table.column.value");
        colNames[2] = bundle.loadString("slac.variable.threshold.table.column.desc");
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

        model = new CTBasicTableModel(colNames);
        table = new ThresholdTable(model);
        CTDVScrollPane scrollPane = new CTDVScrollPane(table);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        mainPanel.add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Sets the threshold variable details to show in the panel, or the emtpy panel id the argument is null.
     *
     * @param item <code>SlaBase</code> object which threshold variables details are shown here
     */
    public void setInfo(SlaBase item) {
        removeAll();
        // The old rows are cleared on every call, including null, so no stale thresholds stay in
        // the model.
        model.removeAll();
        if (item == null) {
            add(emptyPanel, BorderLayout.CENTER);
        } else {
            add(mainPanel, BorderLayout.CENTER);
            for (ThresholdValue thresholdVar : item.getThresholdVariables()) {
                // One row is added per threshold, in the order returned by getThresholdVariables.
                model.addTableEntity(new ThresholdTableEntity(thresholdVar));
            }

        }
    }
}

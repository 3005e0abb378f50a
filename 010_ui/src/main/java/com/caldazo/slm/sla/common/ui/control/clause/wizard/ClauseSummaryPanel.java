/*
 * Shows the clauses of an SLA in a two-column table, with buttons to remove the selected clause or
 * open the clause editor. setSlaBase stores the SLA and its copy and rebuilds the rows from the
 * SLA's clause list through populateTable. The edit button and a double-click on a row both call
 * launchClauseEditor, which edits the selected clause or creates one when nothing is selected,
 * then rebuilds the table. Removal drops the clause from both the table model and the SLA. A
 * selection listener enables the remove button only while a row is selected.
 */
package com.caldazo.slm.sla.common.ui.control.clause.wizard;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTScrollPane;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.ui.control.clause.editor.ClauseEditorDialog;
import com.caldazo.slm.sla.common.ui.control.clause.wizard.table.ClauseTable;
import com.caldazo.slm.sla.common.ui.control.clause.wizard.table.ClauseTableEntity;
import com.caldazo.slm.sla.common.ui.control.clause.wizard.table.ClauseTableModel;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The summary panel.
 * 
 */
public class ClauseSummaryPanel extends
		com.caldazo.gui.form.CTPanel {

    /**
     * SLA whose clauses are listed and from which removed clauses are deleted; while it is null
     * the edit button stays disabled.
     */
    private SlaBase slaBase = null;
    /**
     * Only passed on to the clause editor dialog together with slaBase.
     */
    private SlaBase slaCopy = null;
    private CTButton editButton = null;
    private CTButton removeButton = null;
    private  ClauseTable table = null;
    private  ClauseTableModel model = null;
    /**
     * This and serviceName are set only through their setters and are passed to the editor dialog,
     * so they are null there until the setters are called.
     */
    private String slaName = null;
    private String serviceName = null;
    

	/**
	 * Constructor
	 */
	public ClauseSummaryPanel() {
		super();		
		// Must follow initComponent, because populateTable uses the model and the edit button
		// created there; with slaBase still null it leaves the table empty and the edit button
		// disabled.
		initComponent();
        populateTable();
	}
	
	/**
	 * Initializes the gui component of the panel.
	 *
	 */
    private void initComponent() {
        // A single column with any number of rows, so the one child added below fills the whole
        // panel.
        setLayout(new GridLayout(0,1));
        CellConstraints cc = new CellConstraints();
        CTPanel main = new CTPanel();
        main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));
        main.setBorder(BorderFactory.createEtchedBorder());
            add(main);
    
        // init table
        CTUILocalResource bundle = ClauseSummaryBundle.getLocalUIBundle();
        // Column headers are taken from the bundle in the order used by ClauseTableEntity: name
        // first, then description.
        String[] colNames = {bundle.loadString("slac.clause.name.column.label"), bundle.loadString("slac.clause.desc.column.label")};
        model = new ClauseTableModel(colNames, 30);
        table = new ClauseTable(model);
        
        // Double-clicking a row opens the editor, just as the edit button does.
        table.addMouseListener(new TableMouseListener());
        CTPanel labelPanel = new CTPanel();
        labelPanel.setLayout(new FormLayout("130px, left:pref", "5px, pref, 5px"));
        labelPanel.add(new CTLabel(bundle.loadString("slac.clause.table.caption")), cc.xy(2, 2));
        main.add(labelPanel);
        CTScrollPane scrollPanel = new CTScrollPane();
        scrollPanel.setBorder(BorderFactory.createEtchedBorder());
        scrollPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0,8,0,8), BorderFactory.createLineBorder(Color.GRAY)));
        scrollPanel.getViewport().setBackground(Color.white);
        scrollPanel.setViewportView(table);
        main.add(scrollPanel);
        
       	ButtonBarBuilder buttons = new ButtonBarBuilder();
      	buttons.addGlue();

        editButton = new CTButton(bundle.loadString("slac.clause.edit.button.label"));
        editButton.addActionListener(new EditButtonActionListener());

        removeButton = new CTButton(bundle.loadString("slac.clause.remove.button"));
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The neighbouring row is selected before the model changes, so the row to remove
                // is captured here first.
                int row = table.getSelectedRow();
                if (row != -1) {
                    // With a single row left, the selection is cleared and the button disabled;
                    // otherwise the previous row is chosen when the last row is removed, and the
                    // next row in every other case, e.g. with 3 rows, removing row 2 selects row 1
                    // and removing row 0 selects row 1.
                    if (table.getRowCount() == 1) {
                        table.getSelectionModel().clearSelection();
                        removeButton.setEnabled(false);
                    } else if (row == table.getRowCount() - 1) {
                        table.getSelectionModel().setSelectionInterval(row-1, row-1);
                    } else {
                        // select next
                        table.getSelectionModel().setSelectionInterval(row+1, row+1);
                    }
                    // The entity is read at the index captured before the selection moved, so the
                    // row taken is the one the user had selected.
                    ClauseTableEntity tableEntity = (ClauseTableEntity) model.getTableEntityAt(row);
                    model.removeTableEntity(tableEntity);                    
                    // Removing the clause from slaBase as well keeps a later populateTable from
                    // bringing the row back.
                    slaBase.removeClause(tableEntity.getClause());
                }
            }});
        removeButton.setVisible(false);
        
        // The table has just been created and has no selection yet, so this leaves the button
        // disabled; the listener below keeps it in step after that.
        if (table.getSelectedRows().length == 0) {
        	removeButton.setEnabled(false);
        }
        else {
        	removeButton.setEnabled(true);
        }
        
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
     	   public void valueChanged(ListSelectionEvent e){
     	      if(table.getSelectedRows().length==0){
     	    	 removeButton.setEnabled(false);
     	      }
     	      else {
     	          removeButton.setEnabled(true);
     	      }
     	   }
        });
        
        buttons.addGridded(removeButton);
        buttons.addRelatedGap();
        buttons.addGridded(editButton);
        buttons.setBorder(BorderFactory.createEmptyBorder(10,0,10,8));
        main.add(buttons.getPanel());
    }
    
    /**
     * Sets the sla base and sla copy
     * @param data the sla base
     * @param copy the sla copy
     */
    public void setSlaBase(SlaBase data, SlaBase copy) {
    	// Replaces any previous SLA and reloads the rows at once.
    	slaBase = data;
    	slaCopy = copy;
    	populateTable();
    }
    
    /**
     * Sets the sla name
     * @param name the sla name
     */
    public void setSlaName(String name) {
    	this.slaName = name;
    }
    
    /**
     * Sets the service name
     * @param name the service name
     */
    public void setServiceName(String name) {
    	this.serviceName = name;
    }
    
    /**
     * Returns the table.
     *
     * @return an instance of clause table
     */
    public ClauseTable getTable() {
    	return this.table;
    }
    
    /**
     * Returns the table model.
     *
     * @return an instance of clause table model
     */
    public ClauseTableModel getModel() {
    	return this.model;
    }

    /**
     * Populates the table with clauses in the sla data.
     */
    private void populateTable() {
        // Clearing first lets this run again after every edit without duplicating rows.
        model.removeAll();
        if (slaBase != null) {
        	editButton.setEnabled(true);
	        // Each clause becomes one row, in the order the list holds them.
	        List clauses = slaBase.getClauses();
	        Iterator cIter = clauses.iterator();
	        while (cIter.hasNext()) {
	    	    Clause c = (Clause) cIter.next();
	    	    ClauseTableEntity tableEntity = new ClauseTableEntity(c);
	    	    model.addTableEntity(tableEntity);
	        }
        } else {
        	editButton.setEnabled(false);
        }
    }
    
    /**
     * Launches the clause editor (create clause or edit clause dialog).
     * The clause will be created if no clause is selected else it will edit the clause.
     */
    private void launchClauseEditor() {
        ClauseEditorDialog dialog = new ClauseEditorDialog(slaBase, slaCopy, slaName, serviceName, false);
        // The selected row decides the mode: -1 means a new clause, any other index preloads that
        // clause for editing.
        int row = table.getSelectedRow();
        
        // if a row is selected, preload the dialog to edit
        // else create new clause
        if (row != -1) {
        	ClauseTableEntity tableEntity = (ClauseTableEntity) model.getTableEntityAt(row);
            dialog.setSelected(tableEntity.getClause());
        }
        // populate runs after setSelected so that the dialog can fill its fields from the
        // preloaded clause.
        dialog.populate();
	    dialog.show();
        // The table is rebuilt from slaBase once show returns, so rows reflect what the dialog
        // changed in the SLA.
        populateTable();
    }

    /**
     * Event handler to launch the clause editor when pressed
     */
    protected class EditButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            launchClauseEditor();
        }
    }
    
    /**
     * Event handler to launch the clause editor when double-clicked
     */
    protected class TableMouseListener implements MouseListener {

        public void mouseClicked(MouseEvent e) {
            // Single clicks fall through to the table's normal row selection; only the second
            // click of a double-click opens the editor.
            if (e.getClickCount() == 2) {
                launchClauseEditor();
            }
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

    }
}

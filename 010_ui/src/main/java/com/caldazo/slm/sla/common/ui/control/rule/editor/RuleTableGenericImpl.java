/*
 * Shows the rules of a clause for one schedule as an editable five-column Swing table: threshold
 * type, operand, operator, value and state. getColumnClass maps each column to a class, and
 * getDefaultEditor and getDefaultRenderer turn that class into combo-box editors and centred
 * renderers that are static and so shared by every instance. When a row is selected, or the type
 * combo changes, the operator and value combos are switched between static and adaptive models and
 * text documents to match the row's threshold type. Rows are built from the clause's rules for the
 * current schedule, and the model is cached in the clause edit state under the schedule key, so
 * later loads for that schedule reuse it.
 */
package com.caldazo.slm.sla.common.ui.control.rule.editor;

import com.caldazo.gui.control.CTComboBox;
import com.caldazo.gui.control.CTTable;
import com.caldazo.gui.control.text.CTFlexibleAlphaNumericDocument;
import com.caldazo.gui.control.text.CTNumericDocument;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.Operand;
import com.caldazo.slm.sla.common.spi.transfer.Operator;
import com.caldazo.slm.sla.common.spi.transfer.Rule;
import com.caldazo.slm.sla.common.ui.control.clause.editor.ClauseEditState;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.kqims.service.kqimodel.ui.KQICacheService;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

public class RuleTableGenericImpl extends CTTable implements RuleTable {

	/**
	 * Holds the clause whose rules are shown and the table models saved per schedule key;
	 * loadRules, saveRuleTableState and loadRuleTableState all read it.
	 */
	private ClauseEditState clauseState;
	private KQICacheService kqiService = null;
	
	private Vector/*RuleThresholdType*/ thresholdTypes;
	private Vector/*RuleOperator*/ staticOperators;
	private Vector/*RuleOperator*/ adaptiveOperators;
	private Vector/*RuleState*/ states;
	
	private List schedules;
	private Map slaVariables;
	
	/**
	 * Its schedule key picks which rules are shown and which saved model is read or written, so it
	 * must be set before any of those calls run with a clause state present.
	 */
	private RuleSchedule currentRuleSchedule;
	
	/**
	 * The combos, their cell editors, the renderers and the type listener are static, so every
	 * table instance shares them; each constructor call refills their models and replaces the
	 * listener.
	 */
	private static CTComboBox typeCombo = new CTComboBox(); 
    private static CTComboBox opCombo = new CTComboBox();
    private static CTComboBox valueCombo = new CTComboBox();
    
    /**
     * Adaptive rows edit their value through this document and static rows through the one below;
     * updateCombo and the type listener swap them onto the value combo's text editor.
     */
    private CTNumericDocument adaptiveValueDocument = new CTNumericDocument();
    private CTFlexibleAlphaNumericDocument staticValueDocument = new CTFlexibleAlphaNumericDocument(".-");
	
	private static CTComboBox stateCombo = new CTComboBox();
	
	private static ItemListener typeComboListener;
	
	/**
	 * Per-instance models that are swapped into the shared operator and value combos depending on
	 * whether the row being edited is adaptive.
	 */
	private DefaultComboBoxModel staticOpModel  = new DefaultComboBoxModel();
	private DefaultComboBoxModel adaptiveOpModel  = new DefaultComboBoxModel();
	private DefaultComboBoxModel staticValueModel = new DefaultComboBoxModel();
	private DefaultComboBoxModel adaptiveValueModel = new DefaultComboBoxModel();
	
	private static DefaultCellEditor typeEditor = new DefaultCellEditor(typeCombo);
	private static DefaultCellEditor operatorEditor = new DefaultCellEditor(opCombo);
	private static DefaultCellEditor valueEditor = new DefaultCellEditor(valueCombo);
	private static DefaultCellEditor stateEditor = new DefaultCellEditor(stateCombo);
	
	private static DefaultTableCellRenderer typeRenderer = new DefaultTableCellRenderer();
	private static DefaultTableCellRenderer operandRenderer = new DefaultTableCellRenderer();
	private static DefaultTableCellRenderer operatorRenderer = new DefaultTableCellRenderer();
	private static DefaultTableCellRenderer valueRenderer = RuleEditorVariableField.getRuleVariableTableRenderer();
	private static DefaultTableCellRenderer stateRenderer = RuleState.getRuleStateTableCellRenderer();
	
	public RuleTableGenericImpl() {
		super();
		// The model is set before setColumnWidths, because the column model it walks is built from
		// this table model.
		this.setModel(this.createTableModel());
		
		setRowHeight(25);
		getTableHeader().setReorderingAllowed(false);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setColumnWidths(120);
		// A keystroke on a cell starts editing and moves focus into the editor component, so
		// typing goes straight into the combo editors.
		setSurrendersFocusOnKeystroke(true); 
		
		adaptiveValueDocument.setSizeConstraint(5);
		staticValueDocument.setSizeConstraint(126);

		JTableHeader jth = getTableHeader();
	    ColumnHeaderToolTips mth = new ColumnHeaderToolTips();     
	    jth.addMouseMotionListener(mth);

	    // Must run after the model exists, since the combos and renderers it prepares are looked
	    // up through getColumnClass of that model's columns.
	    initComponent();
    
       ListSelectionModel selectionModel = getSelectionModel();
 
       // The operator and value combos are shared by all rows, so on each selection change they
       // are reloaded for the newly selected row before any edit of it can begin.
       selectionModel.addListSelectionListener(new ListSelectionListener() {
             public void valueChanged(ListSelectionEvent e) {
                  ListSelectionModel lsm = (ListSelectionModel) e.getSource();

                   if (lsm.isSelectionEmpty()) {
                      return;
                   } else {
                       // Single selection mode makes the minimum index the selected row.
                       int min = lsm.getMinSelectionIndex();
                       if (min < 0) {
                    	   return;
                       }
                       RuleTableModel model = (RuleTableModel)getModel();
                       RuleTableEntity rte = model.getRow(min);
                       
                      updateCombo(rte);
                    	   
	                 }
	             }
	       });
	}
	
	private TableModel createTableModel() {
		return new RuleTableModel();
	}
	
	private void initComponent() {
		// Each load step fills a list that the next init step reads through its getter, so loads
		// must come before the matching init calls.
		loadThresholdTypes();
		initTypeCombo();
		loadStaticOperators();
		loadAdaptiveOperators();
		loadStates();
		initValueCombo();
		initStateCombo();
		initOperatorCombo();
		
		typeRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		operatorRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		operandRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		valueRenderer.setHorizontalAlignment(SwingConstants.CENTER);
	}
	
	public void setClauseEditState(ClauseEditState c) {
        this.clauseState = c;
        // loadRules reads the current schedule's key once a clause state exists, so
        // setCurrentSchedule has to be called before this setter.
        loadRules();
    }
	
	public void setCurrentSchedule(RuleSchedule schedule) {
		this.currentRuleSchedule = schedule;
		loadRules();
	}
	
	/**
	 * Column index fixes the class that chooses editor and renderer; for example column 2 gives
	 * RuleOperator, so getDefaultEditor returns operatorEditor for it, and any other index falls
	 * back to Object.
	 */
	public Class getColumnClass(int column) {
		Class cl = null;
		
		switch(column) {
		case 0:
			cl = RuleThresholdType.class;
			break;
		case 1:
			cl = Operand.class;
			break;
		case 2:
			cl = RuleOperator.class;
			break;
		case 3:
			cl = RuleEditorVariableField.class;
			break;
		case 4:
			cl = RuleState.class;
			break;
		default:
			cl = Object.class;
			break;
		}
		
		return cl;
	}
	
	/**
	 * Operand has a renderer here but no editor of its own, so an operand cell uses whatever the
	 * superclass returns for that class.
	 */
	public TableCellEditor getDefaultEditor(Class columnClass) {
		
		if(columnClass == RuleThresholdType.class) {
			return typeEditor;
		} else if(columnClass == RuleOperator.class) {
			return operatorEditor;
        } else if(columnClass == RuleEditorVariableField.class) {
        	return valueEditor;
        } else if(columnClass == RuleState.class) {
            return stateEditor;
        }
	
		return super.getDefaultEditor(columnClass);
	}
	
	public TableCellRenderer getDefaultRenderer(Class columnClass) {
		
		if(columnClass == RuleThresholdType.class) {
			return  typeRenderer;
        } else  if(columnClass == Operand.class) {
			return operandRenderer;
		} else if(columnClass == RuleOperator.class) {
			return operatorRenderer;
		} else if(columnClass == RuleEditorVariableField.class) {
			return valueRenderer;
		} else if(columnClass == RuleState.class) {
		    return stateRenderer;
		}
	
		return super.getDefaultRenderer(columnClass);
	}
	
	private void initValueCombo() {
		
		// slaVariables is still null during construction, so setThresholdVariables calls this
		// again once the variables are known.
		Vector/*RuleEditorVariableField*/ variableFields = RuleEditorVariableField.getRuleEditorVariableFields(slaVariables);
		
		if(variableFields != null) {
			DefaultComboBoxModel model = new DefaultComboBoxModel();
			
			for(Iterator i = variableFields.iterator(); i.hasNext();) {
				model.addElement(i.next());
			}
			
			// The rebuilt static model is only stored, not put on the combo; callers such as the
			// type listener set it on valueCombo themselves.
			staticValueModel = model;
			
		}
		
		valueCombo.setEditor(RuleEditorVariableField.getRuleVariableComboBoxEditor());
		// An editable combo lets a value be typed as well as picked; the text goes into whichever
		// document is on the editor component.
		valueCombo.setEditable(true);
		
		Component editorComponent = valueCombo.getEditor().getEditorComponent();
	    
	    if (editorComponent instanceof JTextComponent) {
	    	((JTextComponent) editorComponent).setDocument(staticValueDocument);
	    }  
	}
	
	private void initOperatorCombo() {
		if(getStaticOperators() != null) {
			staticOpModel = new DefaultComboBoxModel();
			for(Iterator i = getStaticOperators().iterator(); i.hasNext();) {
				staticOpModel.addElement(i.next());
			}
			// The static operator list is the default shown; the adaptive model is only built here
			// and swapped in later for adaptive rows.
			opCombo.setModel(staticOpModel);
		}
		
		if(getAdaptiveOperators() != null) {
			adaptiveOpModel = new DefaultComboBoxModel();
			for(Iterator i = getAdaptiveOperators().iterator(); i.hasNext();) {
				adaptiveOpModel.addElement(i.next());
			}
		}
	}
	
	/**
	 * Returns at once for a null row; otherwise the row's threshold type decides which operator
	 * model, value model and document the shared combos use.
	 */
	private void updateCombo(RuleTableEntity rte) { 
		if(rte == null) {
			return;
		}
		
		RuleThresholdType thresholdType = rte.getThresholdType();
		
		Component editorComponent = valueCombo.getEditor().getEditorComponent();
		
		if(thresholdType.isAdaptive()) {
			opCombo.setModel(adaptiveOpModel);
			valueCombo.setModel(adaptiveValueModel);
			if (editorComponent instanceof JTextComponent) {
		    	((JTextComponent) editorComponent).setDocument(adaptiveValueDocument);
		    }  
		} else {
			opCombo.setModel(staticOpModel);
			valueCombo.setModel(staticValueModel);
			if (editorComponent instanceof JTextComponent) {
		    	((JTextComponent) editorComponent).setDocument(staticValueDocument);
		    }  
		}
		
		if(rte.getRuleThreshold() != null) {
			 // Puts the row's current threshold into the shared combo editor so the value cell
			 // opens showing it rather than the previous row's value.
			 RuleEditorVariableField.getRuleVariableComboBoxEditor().setItem(rte.getRuleThreshold());
		}
	}
	
	private void initTypeCombo() {
		
		if(getThresholdTypes() != null) {
			DefaultComboBoxModel model = new DefaultComboBoxModel();
		
			for(Iterator i = getThresholdTypes().iterator(); i.hasNext();) {
				model.addElement(i.next());
			}
			
			typeCombo.setModel(model);
        
		}
		
		// Removing the previous listener keeps the shared static combo from holding one listener
		// per created table; only the latest instance's listener stays active.
		if(typeComboListener != null) {
			typeCombo.removeItemListener(typeComboListener);
		}
		typeComboListener = new ItemListener() {
			public void itemStateChanged(ItemEvent arg0) {
				RuleThresholdType item = (RuleThresholdType)typeCombo.getSelectedItem();
				
				RuleTableModel model = (RuleTableModel) getModel();
	            int index = getSelectedRow();
				
				// With no row selected the index is -1, which is why each row update below is
				// guarded against a null row.
				RuleTableEntity rte = model.getRow(index);
				
				if(item.isAdaptive()) {
					opCombo.setModel(adaptiveOpModel);				
					valueCombo.setModel(adaptiveValueModel);
				
					Component editorComponent = valueCombo.getEditor().getEditorComponent();
		    
					if (editorComponent instanceof JTextComponent) {
						((JTextComponent) editorComponent).setDocument(adaptiveValueDocument);
					}  
					
					if(rte != null) {
						rte.setAdaptive(true);
					}
					
					// Switching to adaptive keeps an operator only if it is in the adaptive list;
					// for example a static-only operator is replaced by LT.
					Vector adaptiveOps = RuleOperator.getAdaptiveRuleOperators();
					if(rte != null && !adaptiveOps.contains(rte.getRuleOperator())) {
						rte.setRuleOperator(RuleOperator.valueOf(Operator.LT));
					}
					
					// The row's threshold must be non-null here; a variable threshold cannot stay
					// on an adaptive row, so it is replaced by the literal field "0".
					if(rte != null && rte.getRuleThreshold().isVariable()) {
						RuleEditorVariableField revf = new RuleEditorVariableField("0", false);
						rte.setRuleThreshold(revf);
					}
					
				} else {	

					if(rte != null) {	
						rte.setAdaptive(false);
					}
					opCombo.setModel(staticOpModel);
					
					// Rebuilding the value combo also puts the static document back on its editor.
					// The combo model is then set to the rebuilt static value model.
					initValueCombo();
					valueCombo.setModel(staticValueModel);
					
				}
			}
		};
		typeCombo.addItemListener(typeComboListener);

	}
	
	private void initStateCombo() {
		
		if(getStates() != null) {
			DefaultComboBoxModel model = new DefaultComboBoxModel();
		
			for(Iterator i = getStates().iterator(); i.hasNext();) {
				model.addElement(i.next());
			}
			
			stateCombo.setModel(model);
        
		}

		// The state combo lists the states and draws them with the renderer supplied by RuleState,
		// matching the state column renderer.
		stateCombo.setRenderer(RuleState.getRuleStateComboBoxRenderer());
       
	}
	
	
	public void setThresholdTypes(Vector types) {
		this.thresholdTypes = types;
	}
	
	public Vector getThresholdTypes() {
		return this.thresholdTypes;
	}
	
	public void setStaticOperators(Vector operators) {
		this.staticOperators = operators;
	}
	
	public void setAdaptiveOperators(Vector operators) {
		this.adaptiveOperators = operators;
	}
	
	public Vector getStaticOperators() {
		return this.staticOperators;
	}
	
	public Vector getAdaptiveOperators() {
		return this.adaptiveOperators;
	}
	
	public void setStates(Vector states) {
		this.states = states;
	}
	
	public Vector getStates() {
		return this.states;
	}
	
	public void setSchedules(List schedules) {
		this.schedules = schedules;
	}
	
	/**
	 * Rebuilds the static value model because it is built from these variables.
	 */
	public void setThresholdVariables(Map threshVars) {
		this.slaVariables = threshVars;
		
		initValueCombo();
	}
	
	private void loadThresholdTypes() {
        setThresholdTypes(RuleThresholdType.getRuleThresoldTypes());
	}
	
	private void loadStates() {
        setStates(RuleState.getRuleStates());
	}
	
	private void loadStaticOperators() {
        setStaticOperators(RuleOperator.getStaticRuleOperators());
        
	}
	
	private void loadAdaptiveOperators() {
        setAdaptiveOperators(RuleOperator.getAdaptiveRuleOperators());
        
	}
	
    public static class RuleTableKeyListener implements KeyListener {
    	public RuleTableKeyListener () {
    		super();
    	}
    	
    	public void keyTyped(KeyEvent ke) {
    	}
    	public void keyPressed(KeyEvent ke) {
    	}
    	public void keyReleased(KeyEvent ke) {
    	}
    }
    
	public void saveRuleTableState() {
		// Stores the live model under the current schedule key; both clauseState and
		// currentRuleSchedule must be set.
		this.clauseState.saveRuleTableState(this.getModel(), this.currentRuleSchedule.getScheduleKey());
	}
	
	public void loadRuleTableState() {
		// If nothing is saved for the schedule, the current model is kept.
		TableModel tm = (TableModel)this.clauseState.getRuleTableState(this.currentRuleSchedule.getScheduleKey());
		if(tm != null) {
			this.setModel(tm);
		}
	}
	
	public void addBlankRow() {
        ((RuleTableModel) this.getModel()).addTableEntity(new RuleTableEntity());
        this.getSelectionModel().setSelectionInterval(this.getRowCount() -1, this.getRowCount() -1);
        scrollToSelectedRow();
	}
	
    /**
     * Does nothing until a clause state is set; a model already saved for the schedule wins over
     * rebuilding from the clause's rules.
     */
    private void loadRules() {
    	
    	if(this.clauseState != null) {
    		
    		if(this.clauseState.getRuleTableState(this.currentRuleSchedule.getScheduleKey()) != null) {
    			loadRuleTableState();
    		} else {
    			
            this.setModel(createTableModel());
            RuleTableModel model = (RuleTableModel) this.getModel();
            
            int rowId = 0;
            
	        Clause c = this.clauseState.getClause();
	        
	        // An empty or missing rule list leaves the fresh empty model in place and saves
	        // nothing for the schedule.
	        if(c == null || c.getRules() == null || c.getRules().isEmpty()) {
	            return;
	        }
	        for(Iterator i = c.getRules().iterator(); i.hasNext(); ) {
	            Rule r = (Rule)i.next();
	            
	            // Only rules whose schedule qualifier equals the current schedule key become rows,
	            // in the clause's rule order.
	            if(r.getScheduleQualifier().equals(this.currentRuleSchedule.getScheduleKey())) {
	                RuleTableEntity rte = new RuleTableEntity(r, this.clauseState.getKqiModelUnit());
   
	                model.addTableEntity(rte);
	                rowId++;
	                
	                // take the aggregation details from the primary condition
	                if(r.getCondition().isPrimary()) {
	                    model.setAggregationType(rte.getAggregationType());
	                    model.setTemporalWindow(rte.getTemporalWindow());
	                    model.setLowerBound(rte.getLowerBound());
	                    model.setUpperBound(rte.getUpperBound());
	                }
	            }
	    	}
	        // Caching the built model means the next loadRules for this schedule reuses it,
	        // keeping unsaved edits instead of rebuilding from the clause.
	        saveRuleTableState();
	     }
    	}
    }
    
    protected void removeRow(int rowId) {
      // A row index of -1 (nothing selected) or an empty table is ignored, so removeSelectedRow
      // with no selection does nothing.
      if(rowId > -1 && this.getRowCount() > 0) {
            
    	  int newSelectedRow = -1;
            
        // Selection moves to the row above the removed one, except for the first row, where it
        // stays at 0; for example removing row 3 selects row 2.
        if(rowId == 0) {
            newSelectedRow = 0;
        } else {
            newSelectedRow = rowId -1;
        }
        
        // A running edit is stopped before the row goes, so the editor's value is written back
        // while its row still exists.
        DefaultCellEditor dce = (DefaultCellEditor)this.getCellEditor();
        if(dce != null) {
            dce.stopCellEditing();
        }
            
          ((RuleTableModel) this.getModel()).removeTableEntity(rowId);
            
          this.getSelectionModel().setSelectionInterval(newSelectedRow, newSelectedRow);
            
          this.scrollToSelectedRow();
        }
    }
    
    // While a combo box editor shows its popup, the down key stays with the combo box
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
    	
    	// Only a combo editor with an open popup is handled; returning false leaves the down key
    	// to the combo's own list instead of the table's row navigation.
    	Component editor = this.getEditorComponent();
    	if(editor instanceof JComboBox) {
    		if(e.getKeyCode() == KeyEvent.VK_DOWN && ((JComboBox)editor).isPopupVisible()) {
				((JComboBox)editor).showPopup();
				return false;
			}
    	}
    	
    	return super.processKeyBinding(ks, e, condition, pressed);
    	
    }
    
    public void removeSelectedRow() {
        removeRow(this.getSelectedRow());
    }
      
    private void setColumnWidths(int width) {
        TableColumnModel tcm = this.getColumnModel();
        int num =  tcm.getColumnCount();
        
        TableColumn tc = null;

        // Every column gets the same maximum width; the table can still shrink columns below it.
        for(int i=0; i< num; i++) {
            tc = tcm.getColumn(i);
            tc.setMaxWidth(width);
        }
        
    }

    private void scrollToSelectedRow() {
        int selectedRow = this.getSelectedRow();
        
        if(selectedRow > -1) {
            // Uses the rectangle of the first column of the selected row, including cell spacing,
            // so the whole row height comes into view.
            this.scrollRectToVisible(this.getCellRect(selectedRow, 0, true));   
        }
        
    }
    
    public void setSelectedRow(int rowId){
		// Reload the saved table state, then select the row.
		loadRuleTableState();
		ListSelectionModel lsm = this.getSelectionModel();
		// rowId is taken as 1-based: setSelectedRow(1) selects the first table row, index 0.
		lsm.setSelectionInterval(rowId-1,rowId-1);
		scrollToSelectedRow();
	}
	
    public void setKqiService(KQICacheService service) {
        this.kqiService = service;
    }
    
    /**
     * @return kqi model object
     */
    private CachedKQIModel getKqiModel(String name) {
        CachedKQIModel cm = null;
        // Returns null when no KQI service has been set, without a lookup.
        if (this.kqiService != null) {
            cm = this.kqiService.getCachedKQIModel(name);
        }
        return cm;
    }

	private class ColumnHeaderToolTips extends MouseMotionAdapter {     
	    TableColumn curCol;     

	    String[] columnToolTips = {"Todo!",
				       RuleEditorBundle.getString("rule.table.operand.tooltip.text"),
				       RuleEditorBundle.getString("rule.table.operator.tooltip.text"),
				       RuleEditorBundle.getString("rule.table.value.tooltip.text"),
				       RuleEditorBundle.getString("rule.table.state.tooltip.text"),};

	    public void mouseMoved(MouseEvent evt) {         
		TableColumn col = null;         
		JTableHeader header = (JTableHeader)evt.getSource();         
		JTable table = header.getTable();         
		TableColumnModel colModel = table.getColumnModel();         
		// Gives the view index of the column under the mouse, or -1 outside all columns; column
		// reordering is disabled, so this index matches the tooltip array order.
		int vColIndex = colModel.getColumnIndexAtX(evt.getX()); 
		if (vColIndex >= 0) {         
		    col = colModel.getColumn(vColIndex);
		}         

		// The tooltip is only changed when the mouse enters a different column, and cleared to
		// null when it leaves every column.
		if (col != curCol) {         
		    String s = vColIndex >= 0 ? columnToolTips[vColIndex] : null;
	            header.setToolTipText(s);         
		    curCol = col;         
		}     
	    }
	}

	public CTTable getTable() {
		return this;
	}
	
	/**
	 * Returns the static combo shared by all instances, not one owned by this table.
	 */
	public CTComboBox getTypeCombo() {
		return typeCombo;
	}
	
}

package com.caldazo.slm.sla.common.ui.control.rule.editor;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTComboBox;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTScrollPane;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.Module;
import com.caldazo.slm.sla.common.spi.util.schedule.ScheduleHelper;
import com.caldazo.slm.sla.common.ui.control.clause.editor.ClauseEditState;
import com.caldazo.slm.sla.common.ui.util.HandleCache;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.kqims.service.kqimodel.ui.KQICacheService;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;

/** This class provides the GUI elements for the Rules Editor component: a schedule selector, the rule table,
 * the adaptive fields panel and a button bar built with {@link com.jgoodies.forms.builder.ButtonBarBuilder jgoodies.ButtonBarBuilder}.
 */
public class RuleEditorPanel extends CTPanel implements ItemListener {

	// Objects needed for the drop down menu to choose different rule tables within the SLA
	// Each table corresponds to a different schedule within the SLA

	private RuleTable ruleTable;

	private CachedKQIModel kqiModel = null;

	private KQICacheService kqiService = null;

	// Describes the current state of this form
	private ClauseEditState clauseState;
	private SlaBase sla;

	// Buttons controlling the display
	private CTButton addRow, removeRow, setDefault;
	private static int MAXRULES = 4;

	private CTLabel buttonLabel;

	// Schedule selection elements

	// Combo box listing all the schedule items for selection
	private CTComboBox scheduleCombo;
	// Schedules listed in the combo box
	private List schedules;

	// an adaptive panel that shows according to the selected rule
	private RuleEditorAdaptiveFieldsPanel adaptiveControls = null;

	private Map resourceVariables;

	// threshold variables usable in the rules
	private Map thresholdVariables;

	// 0 = static, 1 = adaptive, 2 = combined default rules
	private int defaultRules = 0;

	/** Main constructor.
	 */
	public RuleEditorPanel() {
		// The schedule list exists before initComponent, so populateScheduleCombo can append to it
		// and getSchedule works on an empty list.
		super(new BorderLayout());
		schedules = new Vector();
	}

	/**
	 * Sets the {@link com.caldazo.slm.sla.common.ui.control.clause.editor.ClauseEditState} state for this form.
	 * All form data will be associated with fields of the state.
	 * @param clauseEditState   The state for the form describing the target rules
	 */
	public void setClauseEditState(ClauseEditState clauseEditState) {
		clauseState = clauseEditState;
		// ruleTable is created in initComponent, so this must not be called before initComponent
		// or it throws a NullPointerException.
		ruleTable.setClauseEditState(clauseState);
		// Enable 'Remove Row' if we have rows.
		// Disable 'Remove Row' if there are no rows.
		if (getTableRowCount() > 0) {
			removeRow.setEnabled(true);
		}
		else {
			removeRow.setEnabled(false);
		}

		// The model is reread after the table takes the new state, so the adaptive panel binds to
		// the current rules rather than the previous ones.
		RuleTableModel model = (RuleTableModel) ruleTable.getTable().getModel();

		// Reset the adaptive panel
		adaptiveControls.setEnabled(false);
		adaptiveControls.reset();
		if (model != null) {
			adaptiveControls.setModel(model);
		}
	}

	public void setSlaBase(SlaBase sla) {
		this.sla = sla;
	}

	public void setThresholdVariables(Map thresholdVariables) {
		this.thresholdVariables = thresholdVariables;
		// The validator keeps its own copy of the variables; validateRuleInput sets it again
		// before each check in case another panel changed it.
		RuleValidator.setThresholdVariables(this.thresholdVariables);
		// This may be called before initComponent; layoutRuleTable then passes the stored map to
		// the new table.
		if (ruleTable != null) {
			ruleTable.setThresholdVariables(this.thresholdVariables);
		}
	}

	public void setResourceVariables(Map resourceVariables) {
		this.resourceVariables = resourceVariables;
	}

	/** Constructs the layout {@link javax.swing.JPanel JPanel} of the form.
	 */
	public void initComponent() {
		CTPanel rootPanel = new CTPanel(new BorderLayout());
		rootPanel.add(layoutScheduleControls(), BorderLayout.NORTH);
		rootPanel.add(layoutRuleTable(), BorderLayout.CENTER);
		rootPanel.add(layoutLowerButtons(), BorderLayout.SOUTH);
		add(rootPanel, BorderLayout.CENTER);
		// The combo is filled last because selecting index 0 fires itemStateChanged, which needs
		// ruleTable, removeRow, addRow and adaptiveControls to exist.
		populateScheduleCombo();
	}

	/*
	 * Lays out the schedule label and combo.
	 */
	private Component layoutScheduleControls() {
		scheduleCombo = new CTComboBox();
		// Registered before any item is added, so the first selection made by
		// populateScheduleCombo loads that schedule's table.
		scheduleCombo.addItemListener(this);
		CTLabel scheduleLabel = new CTLabel(RuleEditorBundle.getString("editor.label.schedule"));
		Box schedulePanel = new Box(BoxLayout.X_AXIS);
		schedulePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		schedulePanel.add(scheduleLabel);
		schedulePanel.add(Box.createHorizontalStrut(5));
		schedulePanel.add(scheduleCombo);
		schedulePanel.add(Box.createHorizontalStrut(180));
		return schedulePanel;
	}

	/* Lays out the rule table. */
	private Component layoutRuleTable() {
		// Built before layoutLowerButtons, which adds a listener to this table's type combo.
		ruleTable = new RuleTableGenericImpl();
		ruleTable.setThresholdVariables(thresholdVariables);
		// kqiService is only picked up here, so setKqiService has to be called before
		// initComponent to reach the table.
		ruleTable.setKqiService(kqiService);

		ruleTable.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {

				public void valueChanged(ListSelectionEvent e) {
					int[] rows = ruleTable.getTable().getSelectedRows();
					if (rows.length == 0) {
						removeRow.setEnabled(false);
					}
					else {
						removeRow.setEnabled(true);

						RuleTableModel model = (RuleTableModel) ruleTable.getTable().getModel();
						// Only the first selected row decides whether the adaptive fields are
						// enabled; column 0 holds the threshold type.
						Object o = model.getValueAt(rows[0], 0);
						if (o instanceof RuleThresholdType) {
							RuleThresholdType type = (RuleThresholdType) o;
							adaptiveControls.setEnabled(type.isAdaptive());
						}
					}
				}

			});

		CTScrollPane scrollPane = new CTScrollPane(ruleTable.getTable(), ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
		    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.getViewport().setBackground(Color.white);

		ruleTable.getTable().setPreferredScrollableViewportSize(new Dimension(330, 90));

		Box gridPanel = new Box(BoxLayout.Y_AXIS);
		gridPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 5));
		gridPanel.add(scrollPane);

		return gridPanel;
	}

	/* Lays out the adaptive panel. */
	private Component layoutAdaptiveControls() {

		Module[] afModules = HandleCache.getInstance().getAggregationFunctionModules();
		Module[] wtModules = HandleCache.getInstance().getWindowTypeModules();

		RuleAggregationType[] functions = new RuleAggregationType[afModules.length];
		RuleTemporalWindow[] windows = new RuleTemporalWindow[wtModules.length];
		for (int i = 0; i < afModules.length; i++) {
			functions[i] = new RuleAggregationType(afModules[i].getName());
		}
		for (int i = 0; i < wtModules.length; i++) {
			windows[i] = new RuleTemporalWindow(wtModules[i].getName());
		}
		adaptiveControls = new RuleEditorAdaptiveFieldsPanel(windows, functions);
		adaptiveControls.setEnabled(false);
		return adaptiveControls;
	}

	/* Lays out all the buttons on the bottom. */
	private Component layoutLowerButtons() {
		addRow = new CTButton(RuleEditorBundle.getString("editor.button.add"));
		addRow.setToolTipText(RuleEditorBundle.getString("editor.button.add.tooltip"));
		addRow.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					addBlankRow();
				}

			});

		removeRow = new CTButton(RuleEditorBundle.getString("editor.button.remove"));

		// The remove button reuses the add button's tooltip key.
		removeRow.setToolTipText(RuleEditorBundle.getString("editor.button.add.tooltip"));
		removeRow.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					removeSelectedRow();
				}

			});

		setDefault = new CTButton(RuleEditorBundle.getString("editor.button.adddefault"));
		setDefault.setToolTipText(RuleEditorBundle.getString("editor.button.adddefault.tooltip"));
		setDefault.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					addDefaultThresholds();
				}

			});

		ButtonBarBuilder builder = new ButtonBarBuilder();
		builder.addFixed(setDefault);
		builder.addGlue();
		builder.addUnrelatedGap();
		builder.addGridded(addRow);
		builder.addRelatedGap();
		builder.addGridded(removeRow);
		CTPanel lowerPanel = new CTPanel(new BorderLayout());
		// The adaptive panel is created here, after the buttons, so every listener that touches
		// adaptiveControls runs only after this point.
		lowerPanel.add(layoutAdaptiveControls(), BorderLayout.CENTER);
		lowerPanel.add(builder.getPanel(), BorderLayout.SOUTH);
		lowerPanel.setBorder(BorderFactory.createEmptyBorder(2, 8, 10, 4));

		if (typeListener != null) {
			ruleTable.getTypeCombo().removeItemListener(typeListener);
		}
		typeListener = new TypeItemListener();
		ruleTable.getTypeCombo().addItemListener(typeListener);
		return lowerPanel;
	}

	/** Persists the state of the current rule table.
	 */
	public void saveRuleState() {
		ruleTable.saveRuleTableState();
	}

	private void addDefaultThresholds() {
		ruleTable.getTable().getSelectedRow();
		if (kqiModel != null) {
			RuleTableEntity[] res = null;
			// Any defaultRules value other than 0, 1 or 2 leaves res null, so the table is kept as
			// is and only the save and button updates run.
			switch (defaultRules) {
				case 0:
					res = ThresholdHelper.getDefaultStaticRules(kqiModel);
					break;
				case 1:
					res = ThresholdHelper.getDefaultAdaptiveRules(kqiModel);
					break;
				case 2:
					res = ThresholdHelper.getDefaultRules(kqiModel);
					break;
			}

			if (res != null) {
				RuleTableGenericImpl table = (RuleTableGenericImpl) ruleTable.getTable();
				RuleTableModel model = (RuleTableModel) table.getModel();
				// Clear the rules:
				while (table.getRowCount() > 0) {
					model.removeTableEntity(0);
				}

				for (int i = 0; i < res.length; i++) {
					RuleTableEntity entity = res[i];
					model.addTableEntity(entity);
					// The primary entity's aggregation, window and bounds become the model's
					// adaptive settings; with several primaries the last one wins.
					if (entity.isPrimary()) {
						model.setAggregationType(entity.getAggregationType());
						model.setTemporalWindow(entity.getTemporalWindow());
						model.setLowerBound(entity.getLowerBound());
						model.setUpperBound(entity.getUpperBound());
						adaptiveControls.setModel(model);
					}
				}
			}
		}
		// Runs even when kqiModel is null, so the current table state is saved either way.
		saveRuleState();
		// Uses != rather than <, so a default set longer than MAXRULES leaves Add enabled.
		addRow.setEnabled(ruleTable.getTable().getRowCount() != MAXRULES);
		ruleTable.getTable().clearSelection();
		adaptiveControls.setEnabled(false);
	}

	/**
	 * Method to enable controls
	 */
	public void enableControls() {
		addRow.setEnabled(true);
		if (getTableRowCount() > 0) {
			removeRow.setEnabled(true);
		}
		scheduleCombo.setEnabled(true);
	}

	private int getTableRowCount() {
		int result = 0;
		if (ruleTable != null) {
			result = ruleTable.getTable().getRowCount();
		}
		return result;
	}

	/**
	 * Method to disable controls
	 */
	public void disableControls() {
		addRow.setEnabled(false);
		removeRow.setEnabled(false);
		scheduleCombo.setEnabled(false);
		adaptiveControls.setEnabled(false);
	}

	public void setKQIModel(CachedKQIModel ckm) {
		kqiModel = ckm;
		// Defaults come from the KQI model, so the button is usable only while one is set.
		setDefault.setEnabled(ckm != null);
		enableControls();
	}

	/** Adds a new (blank) row to the currently active table during edit mode. */
	public void addBlankRow() {
		// Limit the number of rules
		if (ruleTable.getTable().getRowCount() < MAXRULES) {
			ruleTable.addBlankRow();
		}
		addRow.setEnabled(ruleTable.getTable().getRowCount() < MAXRULES);
		// Enabled unconditionally, as the table has at least one row after this call.
		removeRow.setEnabled(true);
	}

	/** Removes the currently selected row. */
	public void removeSelectedRow() {
		ruleTable.removeSelectedRow();
		if (ruleTable.getTable().getRowCount() == 0) {
			removeRow.setEnabled(false);
		}
		// Removing a row always drops the count below the limit if it was at the limit, so Add is
		// re-enabled.
		addRow.setEnabled(ruleTable.getTable().getRowCount() < MAXRULES);
	}

	/*
	 * Populate scheduleCombo with values from ScheduleHelper.
	 */
	public void populateScheduleCombo() {
		// The helper's list is refreshed before reading; each call appends, so calling this twice
		// duplicates the combo entries and schedules.
		ScheduleHelper.getInstance().initialiseScheduleList();
		ScheduleHelper.ScheduleDescriptor[] scheduleDescriptors = ScheduleHelper.getInstance().getOrderedScheduleList();
		if (scheduleDescriptors != null) {
			for (int i = 0; i < scheduleDescriptors.length; i++) {
				ScheduleHelper.ScheduleDescriptor nextSched = scheduleDescriptors[i];
				RuleSchedule rs = new RuleSchedule(nextSched.getName(), nextSched.getKey());
				scheduleCombo.addItem(rs);
				schedules.add(rs);
			}
			if (schedules.size() > 0) {
				scheduleCombo.setSelectedIndex(0);
			}
			// Passed only when descriptors were returned; a null list leaves the table without
			// schedules.
			ruleTable.setSchedules(schedules);
		}
	}

	/** The type combo is shared by every rule table, so only the newest panel listens to it. */
	private static ItemListener typeListener;

	class TypeItemListener implements ItemListener {

		public void itemStateChanged(ItemEvent ie) {
			// Fires for both selection and deselection; on deselection the old type's flag is
			// applied and then replaced by the next selected event.
			RuleThresholdType type = (RuleThresholdType) ie.getItem();
			if (type != null) {
				adaptiveControls.setEnabled(type.isAdaptive());
			}
		}

	}

	/*
	 * Use this to plug the currently active ruleTable into the frame. Also used to save state of previous schedule.
	 */
	public void itemStateChanged(ItemEvent ie) {
		RuleSchedule schedule = (RuleSchedule) ie.getItem();

		if (schedule != null) {
			// Swing sends DESELECTED for the old schedule before SELECTED for the new one, so the
			// previous table is saved before the new schedule is loaded.
			if (ie.getStateChange() == ItemEvent.SELECTED) {
				if (ruleTable != null) {
					ruleTable.setCurrentSchedule(schedule);

					// Enable 'Remove Row' if we have rows.
					// Disable 'Remove Row' if there are no rows.
					if (getTableRowCount() > 0) {
						removeRow.setEnabled(true);
					}
					else {
						removeRow.setEnabled(false);
					}
					if (getTableRowCount() < MAXRULES) {
						addRow.setEnabled(true);
					}
					else {
						addRow.setEnabled(false);
					}

					adaptiveControls.setEnabled(false);
					adaptiveControls.reset();
					RuleTableModel model = (RuleTableModel) ruleTable.getTable().getModel();
					if (model != null) {
						adaptiveControls.setModel(model);
					}
				}
			}
			else if (ie.getStateChange() == ItemEvent.DESELECTED) {
				// Save the state of the previous table
				saveRuleState();
			}
		}
	}

	/*
	 * Forces selection on the broken rule for a given schedule key. This method is necessary for editing content at a point where a rule has been
	 * broken. Note that the broken rule does not need to be validated, since it is of course invalid - further validation after making the fix will
	 * determine whether all was corrected.
	 */
	public void selectBrokenRule(ClauseEditState ces) {
		RuleSchedule brokenSchedule = getSchedule(ces.getBrokenRuleScheduleKey());
		if (brokenSchedule != null) {
			// When the key matches no schedule the current schedule stays, and the row is selected
			// by id in that table.
			scheduleCombo.setSelectedItem(brokenSchedule);
		}
		ruleTable.setSelectedRow(ces.getBrokenRuleId());
	}

	/*
	 * Get the schedule to go with the given key, or null if there is none.
	 */
	private RuleSchedule getSchedule(String scheduleKey) {
		Iterator i = schedules.iterator();
		while (i.hasNext()) {
			RuleSchedule rs = (RuleSchedule) i.next();
			if (rs.getScheduleKey().equals(scheduleKey)) {
				return rs;
			}
		}
		return null;
	}

	public boolean validateClauseStateRules(ClauseEditState ces, boolean isWeighted) {
		Iterator i = schedules.iterator();
		while (i.hasNext()) {
			RuleSchedule schedule = (RuleSchedule) i.next();
			// Stop at the first schedule with an invalid rule
			if (!validateRuleInput(ces, schedule, isWeighted)) {
				return false;
			}
		}
		return true;
	}

	/** Validate user input content for the rule table of the given schedule.
	 * @param ces       the {@link com.caldazo.slm.sla.common.ui.control.clause.editor.ClauseEditState ClauseEditState} describing the
	 *            initial content
	 * @param schedule  the {@link com.caldazo.slm.sla.common.ui.control.rule.editor.RuleSchedule RuleSchedule} object describing the
	 *            schedule to validate
	 * @return TRUE if input is valid; FALSE if there is a problem.
	 */
	public boolean validateRuleInput(ClauseEditState ces, RuleSchedule schedule, boolean isWeighted) {
		RuleValidator.setThresholdVariables(thresholdVariables);
		// A schedule with no saved table state counts as valid.
		RuleTableModel rtm = (RuleTableModel) ces.getRuleTableState(schedule.getScheduleKey());
		if (rtm != null) {
			if (!rtm.validateRuleInput(ces, schedule, isWeighted)) {
				// The error message from the model is used as a pattern: {0} receives the broken
				// rule id and {1} the schedule name.
				ces.setErrorMessage(MessageFormat.format(ces.getErrorMessage(), new Object[] {
					String.valueOf(ces.getBrokenRuleId()), schedule.getScheduleName() }));
				return false;
			}
		}
		return true;
	}

	public void setKqiService(KQICacheService kcs) {
		this.kqiService = kcs;
	}

	public void stopEditing() {
		if (ruleTable.getTable().isEditing()) {
			try {
				TableCellEditor tce = ruleTable.getTable().getCellEditor();
				// Committing a pending cell edit puts the typed value into the model before saving
				// or validating; a failure here is ignored and the edit is left as is.
				tce.stopCellEditing();
			}
			catch (Exception e) {
				// ignored
			}
		}
	}

	public void setDefaultRules(int rules) {
		this.defaultRules = rules;
	}

	public int getDefaultRules() {
		return this.defaultRules;
	}

	public void clearRulesTable() {
		RuleTableModel model = (RuleTableModel) ruleTable.getTable().getModel();
		// Clear the rules:
		for (int i = model.getRowCount() - 1; i >= 0; i--) {
			model.removeTableEntity(i);
		}
	}
}

/*
 * Splits the view into a VariableSelectorPanel listing VariableEditState objects and a
 * VariableEditorPanel showing the selected one. Changing the selection saves the editor contents
 * before the next state is shown. Committing is a sequence: validateStates saves and checks every
 * state, commitUpdateEdits writes each state into completeSla, and commitDeleteEdits removes SLA
 * variables that no longer have a matching state. completeSla is the shared target and can be
 * swapped by rollbackSla.
 */
package com.caldazo.slm.sla.common.ui.control.variable.editor;

import com.caldazo.gui.control.CTList;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTSplitPane;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.spi.transfer.SlaResource;
import com.caldazo.slm.sla.common.spi.transfer.ThresholdValue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A Panel intended to provide the user with an interface wherein SLA Variables
 * may be created and edited. No actual editing of the SLA Variables themselves
 * occur here - only in the SlaBase is any actual editing done.
 * 
 */
public class VariableEditorBasePanel extends CTPanel {

	private static final long serialVersionUID = 1L;

	private VariableSelectorPanel variableSelectorPanel;

	private VariableEditorPanel variableEditorPanel;

	@SuppressWarnings("unused")
	private boolean isEditing;

	/**
	 * Target of every commit; set by the constructor and replaced by rollbackSla.
	 */
	private SlaBase completeSla = null;

	public VariableEditorBasePanel(SlaBase parentSla, boolean isEditing) {
		super(new BorderLayout());
		this.completeSla = parentSla;
		this.isEditing = isEditing;
	}

	/**
	 * The left side must be built first, because layoutRightSide registers variableSelectorPanel
	 * as the name listener. Selecting the first entry comes last so the selection listener finds
	 * the editor ready.
	 */
	public void initComponent() {
		setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
		CTSplitPane split = new CTSplitPane(SwingConstants.VERTICAL);
		split.setBorder(BorderFactory.createEmptyBorder());
		split.setLeftComponent(layoutLeftSide());
		split.setRightComponent(layoutRightSide());
		this.add(split, BorderLayout.CENTER);
		// Divider placed 210 pixels from the left edge.
		split.setDividerLocation(210);
		variableSelectorPanel.selectFirstEntry();
	}

	private Component layoutLeftSide() {
		CTPanel leftPanel = new CTPanel(new BorderLayout());
		leftPanel.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 3));
		variableSelectorPanel = new VariableSelectorPanel();
		variableSelectorPanel.initComponent();
		variableSelectorPanel
				.addListSelectionListener(new VariableDisplayListSelectionListener());
		variableSelectorPanel.setSlaBase(completeSla);
		leftPanel.add(variableSelectorPanel, BorderLayout.CENTER);
		return leftPanel;
	}

	private Component layoutRightSide() {
		CTPanel rightPanel = new CTPanel(new BorderLayout());
		rightPanel.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 3));
		variableEditorPanel = new VariableEditorPanel();
		variableEditorPanel.initComponent();
		// Starts with no state shown until a list selection arrives.
		variableEditorPanel.setVariableEditState(null);
		variableEditorPanel.addVariableNameFieldListener(variableSelectorPanel);
		rightPanel.add(variableEditorPanel, BorderLayout.CENTER);
		return rightPanel;
	}

	/**
	 * Only swaps the target; later commits write into the new SLA.
	 */
	public void rollbackSla(SlaBase sla) {
		this.completeSla = sla;
	}

	/**
	 * Thresholds are copied to an array before deleting from the SLA. Any exception ends the
	 * remaining deletions unreported.
	 */
	private void removeUnwantedVariables(ListModel varStates) {
		// first loop through the threshold variables to determine what
		// to delete
		try {
			Collection<ThresholdValue> tVars = completeSla.getThresholdVariables();
			Object[] vars = tVars.toArray();
			for (int i = 0; i < vars.length; i++) {
				ThresholdValue tv = (ThresholdValue) vars[i];
				if (!needThresholdVariable(varStates, tv.getName())) {
					completeSla.deleteThresholdVar(tv.getName());
				}
			}
			for( SlaResource r : completeSla.getResourceVariables() ) {
				if( !needResourceVariable(varStates, r.getName())) {
					completeSla.deleteResourceVar(r.getName());
				}				
			}
		} catch( Exception e ) {
			// do nothing here
		}
	}

	private boolean needThresholdVariable(ListModel vars, String variableName) {
		return needVariable(vars, variableName,
				VariableEditState.SLA_VARIABLE_TYPE_THRESHOLD);
	}

	private boolean needResourceVariable(ListModel vars, String variableName) {
		return needVariable(vars, variableName,
				VariableEditState.SLA_VARIABLE_TYPE_RESOURCE);
	}

	/**
	 * Both type and name must match. For example, a threshold named "x" is kept only if a
	 * threshold state named "x" exists; a resource state named "x" does not save it.
	 */
	private boolean needVariable(ListModel vars, String variableName,
			int variableType) {
		int num = vars.getSize();
		for (int i = 0; i < num; i++) {
			VariableEditState ves = (VariableEditState) vars.getElementAt(i);
			if (ves.getVariableType() == variableType
					&& ves.getName().equals(variableName))
				return true;
		}
		return false;
	}

	/**
	 * Writes every state in list order. Run validateStates first, since editVariable unboxes the
	 * threshold value.
	 */
	public void commitUpdateEdits() {
		ListModel varStates = variableSelectorPanel.getListModel();
		int numVariables = varStates.getSize();
		for (int i = 0; i < numVariables; i++) {
			VariableEditState ves = (VariableEditState) varStates
					.getElementAt(i);
			ves.editVariable(completeSla);
		}
	}

	/**
	 * For a renamed threshold variable, the update commit adds a value under the new name and this
	 * pass deletes the one under the old name.
	 */
	public void commitDeleteEdits() {
		ListModel varStates = variableSelectorPanel.getListModel();
		removeUnwantedVariables(varStates);
	}

	/**
	 * Saving first makes the validation see the text currently typed for the shown variable.
	 */
	public boolean validateStates() {		
		variableEditorPanel.saveVariableEditState();
		ListModel varStates = variableSelectorPanel.getListModel();
		return validateEdits(varStates);
	}

	/**
	 * Stops at the first invalid state, shows its message and selects it in both panels. For
	 * example, if states A and B are both named "cpu", A fails first.
	 */
	private boolean validateEdits(ListModel varStates) {
		int numVariables = varStates.getSize();
		for (int i = 0; i < numVariables; i++) {
			VariableEditState ves = (VariableEditState) varStates
					.getElementAt(i);
			if (!ves.validateState(varStates)) {
				displayErrorMessage(ves);
				variableSelectorPanel.setSelectedVariableEditState(ves);
				variableEditorPanel.setVariableEditState(ves);
				return false;
			}

		}
		return true;
	}

	private void getResourceVariables(SlaBase sla) {
		// NYI
	}

	private void getThresholdVariables(SlaBase sla) {
		// NYI
	}

	/**
	 * Guards against calls before initComponent and against an editor with no variable.
	 */
	public void saveCurrentVariableState() {
		if (variableEditorPanel != null && variableEditorPanel.hasVariable())
			variableEditorPanel.saveVariableEditState();
	}

	private void displayErrorMessage(VariableEditState ves) {
		showErrorMessageDialog(ves.getErrorMessage());
	}

	private void showErrorMessageDialog(String errorMessage) {
		CTMessageDialog errorDialog = CTMessageDialog.createInstance(this,
				true);
		errorDialog.showMessage(VariableEditorBundle
				.getString("error.dialog.title.text"), errorMessage);
	}

	/**
	 * @return all the variables being edited by this dialog.
	 */
	public List getAllVariables() {

		if (variableEditorPanel != null && variableEditorPanel.hasVariable())
			variableEditorPanel.saveVariableEditState();

		ListModel lm = this.variableSelectorPanel.getListModel();
		int numVars = lm.getSize();
		// A new list holding the same state objects, in list-model order.
		List results = new ArrayList(numVars);
		for (int i = 0; i < numVars; i++) {
			results.add(lm.getElementAt(i));
		}
		return results;
	}

	public class VariableDisplayListSelectionListener implements
			ListSelectionListener {

		/**
		 * The editor receives null when the list is empty or nothing is selected. The current
		 * state is saved only when a new value exists, while the editor still holds the old one.
		 */
		public void valueChanged(ListSelectionEvent lse) {

			VariableEditState c = null;

			if (lse.getSource() != null) {
				CTList list = (CTList) lse.getSource();

				if (list.getModel().getSize() > 0) {
					int selectedIndex = list.getSelectedIndex();
					if (selectedIndex < list.getModel().getSize()) {
						Object o = list.getSelectedValue();
						if (o != null) {
							saveCurrentVariableState();
							c = (VariableEditState) o;
						}
					}
				}
				variableEditorPanel.setVariableEditState(c);
			}
		}
	}

}

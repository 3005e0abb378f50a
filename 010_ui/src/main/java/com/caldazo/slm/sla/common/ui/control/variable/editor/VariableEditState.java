/*
 * Holds an editable copy of one SLA variable: name, description, threshold value and unit, and
 * resources, tagged with an edit id and a type code. validateState checks the name is non-empty
 * and unique among the states of a ListModel, and for threshold variables also checks the value.
 * On failure it records a code that getErrorMessage turns into bundle text. editVariable writes a
 * threshold variable into an SlaBase, updating a value found by name or adding a new one. Equality
 * uses only the edit id, and a shared list renderer shows name and type icon.
 */
package com.caldazo.slm.sla.common.ui.control.variable.editor;

import com.caldazo.gui.control.CTIcon;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.spi.transfer.SlaResource;
import com.caldazo.slm.sla.common.spi.transfer.ThresholdValue;
import com.caldazo.slm.sla.common.spi.util.unit.ValueUnitTransformer;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;

import java.awt.Component;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListModel;

/**
 * An object that is able to store and edit all attributes of a
 * particular SLA Variable.
 * 
 */
public class VariableEditState {

	/**
	 * variableType is compared against these two codes. Any other value passes validateState and
	 * is ignored by editVariable.
	 */
	public static final int SLA_VARIABLE_TYPE_THRESHOLD = 0;

	public static final int SLA_VARIABLE_TYPE_RESOURCE = 1;

	/**
	 * A single renderer instance is shared by every list that asks getRenderer.
	 */
	private static final DefaultListCellRenderer renderer = new VariableEditStateRenderer();

	/**
	 * Sole basis of equals, so a renamed state still equals its earlier self.
	 */
	private int variableEditId = -1;

	private String name = "";

	private String description = "";

	/**
	 * The constructor replaces this with 0. Only setThresholdValue(null) makes it null, which
	 * threshold validation then rejects.
	 */
	private Double thresholdValue = null;
	
	private KqiUnitTypes thresholdValueUnit = KqiUnitTypes.INVALID;

	private List resourceList = null;

	private String resourceTypeName;

	private int variableType;

	/**
	 * -1 means no failure has been recorded. A later successful validation does not reset it.
	 */
	private int validationState = -1;

	public static final int VALIDATION_STATE_NO_NAME = 0;

	public static final int VALIDATION_STATE_DUPLICATE_NAME = 1;

	public static final int VALIDATION_STATE_NO_THRESHOLD = 2;

	public static final int VALIDATION_STATE_NO_RESOURCES = 3;

	/**
	 * Threshold starts at 0 and resources at an empty list. A null name is accepted here and later
	 * reported as NO_NAME.
	 */
	public VariableEditState(String name, int id, int type) {
		this.name = name;
		this.variableEditId = id;
		this.variableType = type;
		this.thresholdValue = new Double(0);
		this.resourceList = new ArrayList();
	}

	public boolean isThresholdVariable() {
		return variableType == SLA_VARIABLE_TYPE_THRESHOLD;
	}

	public boolean isResourceVariable() {
		return variableType == SLA_VARIABLE_TYPE_RESOURCE;
	}

	/**
	 * Dispatch by type code. For example, a state made with type 5 returns true without checking
	 * its name.
	 */
	public boolean validateState(ListModel allStates) {
		if (variableType == SLA_VARIABLE_TYPE_THRESHOLD)
			return validateThresholdEdit(allStates);
		if (variableType == SLA_VARIABLE_TYPE_RESOURCE)
			return validateResourceEdit(allStates);
		return true;
	}

	/**
	 * General checks run first, so a state with no name reports NO_NAME even if its threshold is
	 * also null.
	 */
	private boolean validateThresholdEdit(ListModel allStates) {
		if (validateGeneralParameters(allStates)) {
			if (getThresholdValue() != null)
				return true;
			validationState = VALIDATION_STATE_NO_THRESHOLD;
		}
		return false;
	}

	private boolean validateResourceEdit(ListModel allStates) {
		return validateGeneralParameters(allStates);
	}

	/**
	 * Emptiness is checked before uniqueness, so an empty name reports NO_NAME, never
	 * DUPLICATE_NAME.
	 */
	private boolean validateGeneralParameters(ListModel allStates) {
		if (getName() == null || getName().length() == 0) {
			validationState = VALIDATION_STATE_NO_NAME;
			return false;
		}
		if (!isUniqueVariableName(allStates)) {
			validationState = VALIDATION_STATE_DUPLICATE_NAME;
			return false;
		}
		return true;
	}

	/**
	 * Skips itself by edit id and compares names with case-sensitive equals. For example, "Cpu"
	 * and "cpu" are both accepted.
	 */
	private boolean isUniqueVariableName(ListModel varStates) {
		int numVariables = varStates.getSize();
		for (int i = 0; i < numVariables; i++) {
			VariableEditState ves = (VariableEditState) varStates
					.getElementAt(i);
			if (!ves.equals(this) && ves.getName().equals(getName()))
				return false;
		}
		return true;
	}

	public void editVariable(SlaBase sla) {
		if (getVariableType() == VariableEditState.SLA_VARIABLE_TYPE_THRESHOLD) {
			editThresholdVariable(sla);
		} else if (getVariableType() == VariableEditState.SLA_VARIABLE_TYPE_RESOURCE) {
			editResourceVariable(sla);
		}
	}

	/**
	 * Lookup by the current name. An exception from the lookup is treated as "not found", so a new
	 * value is added instead.
	 */
	private void editThresholdVariable(SlaBase sla) {
		ThresholdValue tv = null;

		try {
			tv = sla.getThreshVarValue(this.name);
		} catch( Exception e ) {
			// ignored; a new value is created below
		}
		
		// Unboxes the Double, so this relies on validation having rejected a null threshold. The
		// value is converted through provisionToTransfer using the unit.
		double transferValue = ValueUnitTransformer.provisionToTransfer(getThresholdValue(), getThresholdValueUnit());
		
		if (tv != null) {
			// a ThresholdValue exists, update its value, description and unit
			tv.setValue(transferValue);
			tv.setDescription(this.description);
			tv.setUnit(this.getThresholdValueUnit());
	
		} else {
			// create a new ThresholdValue
			tv = new ThresholdValue(transferValue, getName(),
					this.getThresholdValueUnit(), true);
			tv.setDescription(this.description);
			// An exception from adding the value is swallowed, leaving the SLA without this
			// variable.
			try {
				sla.addThresholdVar(tv);
			} catch( Exception e ) {
				// do nothing here
			}
		}
	}

	private void editResourceVariable(SlaBase sla) {
		// NYI - Create or update Resource variables
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setThresholdValue(Double value) {
		this.thresholdValue = value;
	}

	public Double getThresholdValue() {
		return thresholdValue;
	}

	public void setResources(List resources) {
		this.resourceList = resources;
	}

	public void setResourceNodes(Collection<SlaResource> resourceNodes) {
	}

	public List getResources() {
		return resourceList;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Any VariableEditState with the same edit id counts as equal, regardless of name, type or
	 * values.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof VariableEditState))
			return false;
		VariableEditState ve = (VariableEditState) o;
		return getVariableEditId() == ve.getVariableEditId();
	}

	public int getVariableEditId() {
		return variableEditId;
	}

	/**
	 * Returns the name, so lists and string conversions display the variable name.
	 */
	public String toString() {
		return getName();
	}

	public int getValidationState() {
		return validationState;
	}

	public void setValidationState(int validationState) {
		this.validationState = validationState;
	}

	public int getVariableType() {
		return variableType;
	}

	public String getResourceTypeName() {
		return resourceTypeName;
	}

	public void setResourceTypeName(String rtName) {
		this.resourceTypeName = rtName;
	}

	public void setThresholdValueUnit(KqiUnitTypes valueUnit) {
		this.thresholdValueUnit = valueUnit;
	}

	public KqiUnitTypes getThresholdValueUnit() {
		return thresholdValueUnit;
	}

	/**
	 * Maps the last recorded failure to a bundle key. The initial -1 and any unlisted code fall to
	 * the default branch.
	 */
	public String getErrorMessage() {
		String messageKey = "";
		switch (validationState) {
		case VALIDATION_STATE_NO_NAME:
			messageKey = "editor.general.error.invalid.name.text";
			break;
		case VALIDATION_STATE_DUPLICATE_NAME:
			messageKey = "editor.general.error.duplicate.name.text";
			break;
		case VALIDATION_STATE_NO_THRESHOLD:
			messageKey = "editor.threshold.error.invalid.value.text";
			break;
		case VALIDATION_STATE_NO_RESOURCES:
			messageKey = "editor.resource.error.invalid.value.text";
			break;
		default:
			messageKey = "";
			break;
		}
		return VariableEditorBundle.getString(messageKey);
	}

	/**
	 * Builds an HTML bullet list that Swing tooltips render. Value and unit show the unspecified
	 * text when null, and the description line appears only when non-empty.
	 */
	public String getTooltipCompatibleText() {
		StringBuffer tooltip = new StringBuffer("<html><body>");
		tooltip.append("<ul>");

		String valueItem = VariableEditorBundle
				.getString("variable.tooltip.value.text");
		String unspecifiedText = VariableEditorBundle
				.getString("variable.tooltip.unspecified.text");
		String descItem = VariableEditorBundle
				.getString("variable.tooltip.description.text");
		String unitItem = VariableEditorBundle
				.getString("variable.tooltip.unit.text");

		tooltip.append("<li>" + valueItem + " "
				+ formatValueString(unspecifiedText) + "</li>");
		
		if (this.thresholdValueUnit != null) {
			tooltip.append("<li>" + unitItem + " "
					+ thresholdValueUnit.toString() + "</li>");
		} else {
			tooltip.append("<li>" + unitItem + " "
					+ unspecifiedText + "</li>");			
		}
	
		if (description != null && description.length() > 0) {
			tooltip.append("<li>" + descItem + " " + description + "</li>");
		}

		tooltip.append("</ul>");
		tooltip.append("</body></html>");

		return tooltip.toString();
	}

	public String formatValueString(String defaultText) {
		if (this.thresholdValue != null) {
			// The default-locale DecimalFormat groups thousands; for example, 1234.5 becomes
			// "1,234.5" in an English locale.
			DecimalFormat df = new DecimalFormat();
			return df.format(this.thresholdValue.doubleValue());
		}
		return defaultText;
	}

	public static DefaultListCellRenderer getRenderer() {
		return renderer;
	}

	/**
	 * An extension of DefaultListCellRenderer which displays information about
	 * a single Variable Editing State in a human-understandable format.
	 * 
	 */
	public static class VariableEditStateRenderer extends
			DefaultListCellRenderer {
		/**
		 * Calls super first so selection colours and font apply, then overrides the text with the
		 * name. Resource variables get their own icon, and every other type gets the pie-chart
		 * icon.
		 */
		public java.awt.Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
			VariableEditState ves = (VariableEditState) value;

			// Set the text of the cell to the variable name
			super.setText(ves.getName());

			// Set the icon depending on variable type
			if (ves.getVariableType() == SLA_VARIABLE_TYPE_RESOURCE)
				super.setIcon(CTIcon.getIcon("icon.resourceVariable"));
			else
				super.setIcon(CTIcon.getIcon("icon.pieChart"));

			return this;
		}
	}
}

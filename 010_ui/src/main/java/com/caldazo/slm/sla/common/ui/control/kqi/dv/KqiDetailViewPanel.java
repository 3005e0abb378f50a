/*
 * Shows the attributes of one KQI model as a read-only form, or a placeholder when there is none.
 * initComponent builds the labelled fields once, inside a titled panel held by mainPanel. Each
 * setKQIModel call removes the current child and then either shows the placeholder or fills every
 * field from the model and shows mainPanel again. Booleans become the bundle's yes or no texts,
 * while codes for unit type and violation operator become display texts. Missing codes are shown
 * as the not-available text.
 */
package com.caldazo.slm.sla.common.ui.control.kqi.dv;

import com.caldazo.gui.application.dv.control.CTDVTextArea;
import com.caldazo.gui.application.dv.control.CTDVTextField;
import com.caldazo.gui.application.dv.form.CTDVNoDetailsPanel;
import com.caldazo.gui.application.dv.form.CTDVPanel;
import com.caldazo.gui.application.dv.form.CTDVScrollPane;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.CTTextArea;
import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTScrollPane;
import com.caldazo.slm.sla.common.ui.util.DetailViewBundle;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiOperatorTypes;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;

/**
 * Panel that shows the kqi details.
 * 
 */
public class KqiDetailViewPanel extends CTDVPanel {
    /**
     * Built once and reused on every setKQIModel call; only the field texts change between calls.
     */
    private CTDVPanel mainPanel = new CTDVPanel(new BorderLayout());
    /**
     * Shown in place of mainPanel when setKQIModel gets null.
     */
    private CTDVNoDetailsPanel emptyPanel = new CTDVNoDetailsPanel();
    private CTPanel attributesForm;
    private CTTextField modelNameField;
    private CTTextField friendlyNameField;
    private CTTextField versionField;
    private CTTextField aggregateField;
    private CTTextField editableField;
    private CTTextField contractableField;
    private CTTextField combinableField;
    private CTTextField unitTypeField;
    private CTTextField directionField;
    private CTTextField objectiveField;
    private CTTextField warningField;
    private CTTextArea descField;

	/**
	 * The bundle and all display texts are loaded once when the class loads, and all instances
	 * share them.
	 */
	private final static DetailViewBundle bundle = DetailViewBundle.getUILocalResource();
	private final static String NOT_AVAILABLE_TEXT = bundle.loadString("slac.clause.kqi.text.unavailable");
	private final static String YES_TEXT = bundle.loadString("slac.clause.kqi.text.yes");
	private final static String NO_TEXT = bundle.loadString("slac.clause.kqi.text.no");
	private final static String VIOLATION_DIRECTION_GREATER = bundle.loadString("slac.clause.kqi.label.direction.greater");
	private final static String VIOLATION_DIRECTION_GREATER_EQUALS = bundle.loadString("slac.clause.kqi.label.direction.greater_equals");
	private final static String VIOLATION_DIRECTION_EQUALS = bundle.loadString("slac.clause.kqi.label.direction.equals");
	private final static String VIOLATION_DIRECTION_LOWER = bundle.loadString("slac.clause.kqi.label.direction.lower");
	private final static String VIOLATION_DIRECTION_LOWER_EQUALS = bundle.loadString("slac.clause.kqi.label.direction.lower_equals");

	/**
	 * Constructor
	 */
	public KqiDetailViewPanel() {
		// BorderLayout lets setKQIModel place exactly one child, the form or the placeholder, in
		// the centre.
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder());
		initComponent();
	}
	
	/**
	 * Initializes the gui component of the panel.
	 *
	 */
	private void initComponent() {
		CellConstraints cc = new CellConstraints();
		
		// init form
		FormLayout layout = new FormLayout("110px, 5px, 275px, 125px", "pref, 4px, pref, 4px, pref, 4px, pref, 4px, pref, 4px, pref, 4px, pref, 4px, pref, 4px, pref, 4px, pref, 4px, pref, 4px, fill:80px");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.add(new CTLabel(bundle.loadString("slac.clause.kqi.label.modelname")+":"), cc.xy(1,1));
		modelNameField = new CTDVTextField();
		builder.add(modelNameField, cc.xy(3,1));
		
		builder.add(new CTLabel(bundle.loadString("slac.clause.kqi.label.friendly")+":"), cc.xy(1,3));
		friendlyNameField = new CTDVTextField();
		builder.add(friendlyNameField, cc.xy(3,3));
		
		builder.add(new CTLabel(bundle.loadString("slac.clause.kqi.label.version")+":"), cc.xy(1,5));
		versionField = new CTDVTextField();
		builder.add(versionField, cc.xy(3,5));
		
		builder.add(new CTLabel(bundle.loadString("slac.clause.kqi.label.aggregate")+":"), cc.xy(1,7));
		aggregateField = new CTDVTextField();
		builder.add(aggregateField, cc.xy(3,7));
		
		builder.add(new CTLabel(bundle.loadString("slac.clause.kqi.label.editable")+":"), cc.xy(1,9));
		editableField = new CTDVTextField();
		builder.add(editableField, cc.xy(3,9));
		
		builder.add(new CTLabel(bundle.loadString("slac.clause.kqi.label.contractable")+":"), cc.xy(1,11));
		contractableField = new CTDVTextField();
		builder.add(contractableField, cc.xy(3,11));
		
		builder.add(new CTLabel(bundle.loadString("slac.clause.kqi.label.combinable")+":"), cc.xy(1,13));
		combinableField = new CTDVTextField();
		builder.add(combinableField, cc.xy(3,13));
		
		builder.add(new CTLabel(bundle.loadString("slac.clause.kqi.label.type")+":"), cc.xy(1,15));
		unitTypeField = new CTDVTextField();
		builder.add(unitTypeField, cc.xy(3,15));
		
		builder.add(new CTLabel(bundle.loadString("slac.clause.kqi.label.direction")+":"), cc.xy(1,17));
		directionField = new CTDVTextField();
		builder.add(directionField, cc.xy(3,17));
		
		builder.add(new CTLabel(bundle.loadString("slac.clause.kqi.label.objective")+":"), cc.xy(1,19));
		objectiveField = new CTDVTextField();
		builder.add(objectiveField, cc.xy(3,19));
		
		builder.add(new CTLabel(bundle.loadString("slac.clause.kqi.label.warning")+":"), cc.xy(1,21));
		warningField = new CTDVTextField();
		builder.add(warningField, cc.xy(3,21));
		
		CTLabel descLabel = new CTLabel(bundle.loadString("slac.clause.kqi.label.desc")+":");
		descLabel.setBorder(BorderFactory.createEmptyBorder(3,0,0,0)); // fix position
		// The label is aligned top-left so that it stays next to the first line of the 80px-tall
		// description area.
		builder.add(descLabel, cc.xy(1,23,"l, t"));
		descField = new CTDVTextArea();
		CTScrollPane descScrollPane = new CTDVScrollPane(descField);
		// Borrowing a text field's border makes the scrolled description look like the single-line
		// fields.
		descScrollPane.setBorder(modelNameField.getBorder());
		// Spans columns 3 and 4, so the description is 400px wide against 275px for the other
		// fields.
		builder.add(descScrollPane, cc.xyw(3,23,2));
		builder.getPanel().setBackground(Color.white);
		
		attributesForm = new CTDVPanel();
		attributesForm.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(bundle.loadString("slac.clause.kqi.border.label")),
				BorderFactory.createEmptyBorder(0, 15, 10, 15)));
		// A single growing column that stretches the inner form to the panel's width.
		attributesForm.setLayout(new FormLayout("pref:grow", "pref"));
		attributesForm.add(builder.getPanel(), cc.xy(1, 1));
		
		// setup main panel
		mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));	
		// A 10px spacer row sits above the attributes form.
		layout = new FormLayout("pref:grow", "10px, pref");
		mainPanel.setLayout(layout);
		mainPanel.add(attributesForm, cc.xy(1, 2));
	}
	
	public void setKQIModel(CachedKQIModel kqi) {
		// Clears whichever child the previous call added, so the placeholder and the form are
		// never shown together.
		removeAll();
		if (kqi == null) {
			add(emptyPanel, BorderLayout.CENTER);
		} else {
			modelNameField.setText(kqi.getModelName());
			// Moves the caret to the start of the text; the same is done for the friendly name and
			// the description.
			modelNameField.moveCaretPosition(0);
			friendlyNameField.setText(kqi.getFriendlyName());
			friendlyNameField.moveCaretPosition(0);
			versionField.setText(String.valueOf(kqi.getVersion()));
			
			String isAggregate = kqi.isAggregate() ? YES_TEXT : NO_TEXT;
			aggregateField.setText(isAggregate);
			
			String isEditable = kqi.isCombined() ? YES_TEXT : NO_TEXT;
			editableField.setText(isEditable);
			
			String isContractable = kqi.isContractable() ? YES_TEXT : NO_TEXT;
			contractableField.setText(isContractable);
			
			String isCombinable = kqi.isCombinable() ? YES_TEXT : NO_TEXT;
			combinableField.setText(isCombinable);
			
			// An unknown unit code gives null here: the field then shows the not-available text,
			// and the objective below is shown without scaling.
			KqiUnitTypes unitType = KqiUnitTypes.getUnitType(kqi.getUnitType());
			if (unitType == null) {
				unitTypeField.setText(NOT_AVAILABLE_TEXT);
			} else {
				unitTypeField.setText(unitType.toString());
			}
			
			String direction = NOT_AVAILABLE_TEXT;
			// Only the five listed operators map to a direction text; any other code, including
			// one that gives null, leaves the not-available text.
			KqiOperatorTypes op = KqiOperatorTypes.getOperatorType(kqi.getOperatorType());
			if (KqiOperatorTypes.GREATER.equals(op)) {
				direction = VIOLATION_DIRECTION_GREATER;
			} else if (KqiOperatorTypes.GREATER_EQUALS.equals(op)) {
				direction = VIOLATION_DIRECTION_GREATER_EQUALS;
			} else if (KqiOperatorTypes.EQUALS.equals(op)) {
				direction = VIOLATION_DIRECTION_EQUALS;
			} else if (KqiOperatorTypes.LOWER.equals(op)) {
				direction = VIOLATION_DIRECTION_LOWER;
			} else if (KqiOperatorTypes.LOWER_EQUALS.equals(op)) {
				direction = VIOLATION_DIRECTION_LOWER_EQUALS;
			}
			directionField.setText(direction);
			
			// This value is always shown as a number, so the not-available default set on the next
			// line is overwritten by both branches.
			double svcObjective = kqi.getViolation();
			String svcObjectiveText = NOT_AVAILABLE_TEXT;

			// if percentage, multiply by 100
			if (unitType != null && unitType.equals(KqiUnitTypes.PERCENT)) {
				// Percent objectives are stored as fractions and displayed scaled, e.g. 0.5
				// becomes "50.0".
				svcObjectiveText = Double.toString(svcObjective*100);
			} else {
				svcObjectiveText = Double.toString(svcObjective);
			}
			objectiveField.setText(svcObjectiveText);
			// A percent sign is appended whatever the unit type is.
			warningField.setText(kqi.getWarningLevel()+"%");
			
			descField.setText(kqi.getDescription());
			descField.moveCaretPosition(0);
			// mainPanel is added only after every field is filled, replacing the child removed at
			// the start.
			add(mainPanel, BorderLayout.CENTER);
		}
	}
	
}

/*
 * A CardLayout holds one editor per variable type, and the field current points at the one shown.
 * setVariableEditState picks the card from the state's type and hands the state to that editor;
 * saveVariableEditState and hasVariable then go to current only. initComponent must run before any
 * state is set, since it builds the editors' fields and adds the cards. The threshold editor
 * writes back into the VariableEditState it was given.
 */
package com.caldazo.slm.sla.common.ui.control.variable.editor;

import com.caldazo.gui.control.CTComboBox;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.CTTextArea;
import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.control.text.CTAlphaNumericDocument;
import com.caldazo.gui.control.text.CTSizeDocument;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTScrollPane;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentListener;

/**
 * The right-hand side of the variable editor: the editor of the type of the variable selected
 * (a threshold variable: name, description, value and unit; a resource variable:
 * ResourceVariableEditorPanel), one card each.
 */
public class VariableEditorPanel extends CTPanel {

    private static final long serialVersionUID = 1L;

    private static final String THRESHOLD_CARD = "threshold";

    private static final String RESOURCE_CARD = "resource";

    private final CardLayout cards = new CardLayout();

    private final ThresholdVariableEditor thresholdEditor = new ThresholdVariableEditor();

    private final ResourceVariableEditorPanel resourceEditor = new ResourceVariableEditorPanel();

    /**
     * Matches the card CardLayout shows first, since the threshold editor is added first.
     */
    private VariableEditStateHandler current = thresholdEditor;

    public VariableEditorPanel() {
        setLayout(cards);
    }

    public void initComponent() {
        thresholdEditor.initComponent();
        resourceEditor.initComponent();
        add(thresholdEditor, THRESHOLD_CARD);
        add(resourceEditor, RESOURCE_CARD);
    }

    /**
     * Shows the editor of the type of the state with the state; null shows the threshold editor
     * cleared and disabled. The hidden editor is left as it is: clearing its name field would
     * rename the variable now selected.
     */
    public void setVariableEditState(VariableEditState ves) {
        // Null and every state that is not a resource variable go to the threshold editor.
        if (ves != null && ves.isResourceVariable()) {
            current = resourceEditor;
            cards.show(this, RESOURCE_CARD);
        } else {
            current = thresholdEditor;
            cards.show(this, THRESHOLD_CARD);
        }
        // current is switched before setState, so later save and hasVariable calls reach the
        // editor that holds this state.
        current.setState(ves);
    }

    /**
     * The selector renames the selected variable as its name is typed, in either editor.
     */
    public void addVariableNameFieldListener(DocumentListener listener) {
        thresholdEditor.addNameFieldListener(listener);
        resourceEditor.addNameFieldListener(listener);
    }

    public void saveVariableEditState() {
        // With no state shown the save is skipped, because saveState writes straight into the
        // state.
        if (current.hasVariable()) {
            current.saveState();
        }
    }

    public boolean hasVariable() {
        return current.hasVariable();
    }

    /**
     * Editor of a threshold variable: name, description, value (in the unit the user reads,
     * percent for a percentage) and unit. A value that is not a number is kept as no value.
     */
    private static final class ThresholdVariableEditor extends CTPanel implements VariableEditStateHandler {

        private static final long serialVersionUID = 1L;

        /**
         * INVALID comes first and is also the selection when no variable is shown.
         */
        private static final KqiUnitTypes[] UNITS = { KqiUnitTypes.INVALID, KqiUnitTypes.PERCENT, KqiUnitTypes.INDEX };

        private CTTextField nameField;

        private CTTextArea descriptionArea;

        private CTTextField valueField;

        private CTComboBox unitCombo;

        private VariableEditState state;

        ThresholdVariableEditor() {
            super(new BorderLayout());
        }

        public void initComponent() {
            CellConstraints cc = new CellConstraints();
            // Columns are margin, label, gap, growing field and margin. The rows alternate 15dlu
            // fields with 5dlu gaps and end with a 50dlu row for the description.
            CTPanel form = new CTPanel(new FormLayout("10dlu, pref, 3dlu, pref:grow, 15dlu",
                    "10dlu, 15dlu, 5dlu, 15dlu, 5dlu, 15dlu, 5dlu, 50dlu"));
            CTAlphaNumericDocument nameDoc = new CTAlphaNumericDocument();
            // The limits come from the resource editor's constants, so both cards cap names and
            // descriptions alike.
            nameDoc.setSizeConstraint(ResourceVariableEditorPanel.VAR_NAME_MAX_LENGTH);
            nameField = new CTTextField(nameDoc, "", 20);
            valueField = new CTTextField(10);
            unitCombo = new CTComboBox(UNITS);
            unitCombo.setRenderer(new DefaultListCellRenderer() {
                private static final long serialVersionUID = 1L;

                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                        boolean cellHasFocus) {
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    // Each unit is shown by the bundle text whose key ends with the unit's integer
                    // value.
                    setText(VariableEditorBundle.getString("editor.threshold.unit." + ((KqiUnitTypes) value).toInteger()));
                    return this;
                }
            });
            CTSizeDocument descDoc = new CTSizeDocument();
            descDoc.setSizeConstraint(ResourceVariableEditorPanel.VAR_DESC_MAX_LENGTH);
            descriptionArea = new CTTextArea(descDoc, "", 4, 20);
            descriptionArea.setLineWrap(true);
            descriptionArea.setWrapStyleWord(true);
            form.add(new CTLabel(VariableEditorBundle.getString("editor.general.label.name.text")), cc.xy(2, 2));
            form.add(nameField, cc.xy(4, 2));
            form.add(new CTLabel(VariableEditorBundle.getString("editor.threshold.label.value.text")), cc.xy(2, 4));
            form.add(valueField, cc.xy(4, 4));
            form.add(new CTLabel(VariableEditorBundle.getString("editor.threshold.label.unit.text")), cc.xy(2, 6));
            form.add(unitCombo, cc.xy(4, 6));
            form.add(new CTLabel(VariableEditorBundle.getString("editor.general.label.description.text")), cc.xy(2, 8,
                    "l, t"));
            form.add(new CTScrollPane(descriptionArea), cc.xy(4, 8));
            add(form, BorderLayout.NORTH);
            setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), VariableEditorBundle
                    .getString("editor.threshold.border.title.text")));
            // The editor stays cleared and disabled until a state arrives.
            setState(null);
        }

        public void setState(VariableEditState ves) {
            // Cleared first, so getCurrentState and hasVariable report no variable while setText
            // fires document events. The new state is kept only after every field holds its
            // values.
            state = null;
            boolean enabled = ves != null;
            nameField.setText(enabled ? ves.getName() : "");
            descriptionArea.setText(enabled ? ves.getDescription() : "");
            valueField.setText(enabled ? ves.formatValueString("") : "");
            unitCombo.setSelectedItem(enabled ? ves.getThresholdValueUnit() : KqiUnitTypes.INVALID);
            nameField.setEnabled(enabled);
            descriptionArea.setEnabled(enabled);
            valueField.setEnabled(enabled);
            unitCombo.setEnabled(enabled);
            state = ves;
        }

        public VariableEditState getCurrentState() {
            return state;
        }

        public boolean hasVariable() {
            return state != null;
        }

        /**
         * Needs a state to be shown; VariableEditorPanel checks hasVariable before calling this.
         */
        public void saveState() {
            state.setName(nameField.getText());
            state.setDescription(descriptionArea.getText());
            state.setThresholdValueUnit((KqiUnitTypes) unitCombo.getSelectedItem());
            try {
                // Commas are stripped before parsing, so "1,250.5" is saved as 1250.5. Blank or
                // other non-numeric text throws and is saved as null.
                state.setThresholdValue(Double.valueOf(valueField.getText().trim().replace(",", "")));
            } catch (NumberFormatException e) {
                state.setThresholdValue(null);
            }
        }

        public void launchResourceChooser() {
            // a threshold variable has no resources
        }

        public void addNameFieldListener(DocumentListener dl) {
            // The listener sits on the field's document, so it sees the setText calls made in
            // setState as well as typing.
            nameField.getDocument().addDocumentListener(dl);
        }
    }
}

/*
 * Shows and edits the name and description of one VariableEditState, above a
 * ClauseEditorResourcesPanel and a button row. initComponent builds the widgets and must run
 * before setState, addNameFieldListener or saveState, because those use fields that are created
 * only during layout. setState swaps in a state and refreshes the fields, while saveState copies
 * the typed text back into that same state. A null state blanks and disables both fields.
 */
package com.caldazo.slm.sla.common.ui.control.variable.editor;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.CTTextArea;
import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.control.text.CTAlphaNumericDocument;
import com.caldazo.gui.control.text.CTSizeDocument;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTScrollPane;
import com.caldazo.slm.sla.common.ui.control.clause.editor.ClauseEditorResourcesPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentListener;

/**
 * A Panel intended to provide the user with an interface for viewing and
 * editing variables associated with SLA resources.
 * 
 */
public class ResourceVariableEditorPanel extends CTPanel implements
		VariableEditStateHandler {

	/**
	 * Created in layoutTopPanel, so this field is null until initComponent has run.
	 */
	private CTTextField variableNameField;

	private CTTextArea descriptionArea;

	private ClauseEditorResourcesPanel variableResourcesPanel;

	/**
	 * A null value means no variable is shown; updateDisplay then blanks and disables the fields.
	 */
	private VariableEditState varState;

	/**
	 * Passed as the size constraint of the name field's document; the description limit below is
	 * passed to the description document the same way.
	 */
	public static final int VAR_NAME_MAX_LENGTH = 64;

	public static final int VAR_DESC_MAX_LENGTH = 1024;

	public ResourceVariableEditorPanel() {
		super(new BorderLayout());
	}

	/**
	 * Replaces the shown state without saving the old one, so any text typed for the previous
	 * state is lost unless saveState ran first.
	 */
	public void setState(VariableEditState ves) {
		varState = ves;
		updateDisplay();
	}

	public VariableEditState getCurrentState() {
		return varState;
	}

	public boolean hasVariable() {
		return varState != null;
	}

	/**
	 * Both branches write the fields, so a stale name or description is never left visible after
	 * the state changes.
	 */
	private void updateDisplay() {
		if (hasVariable()) {
			enableControls(true);
			variableNameField.setText(varState.getName());
			descriptionArea.setText(varState.getDescription());
		} else {
			variableNameField.setText("");
			descriptionArea.setText("");
			enableControls(false);
		}
		repaint();
	}

	private void enableControls(boolean enabled) {
		variableNameField.setEnabled(enabled);
		descriptionArea.setEnabled(enabled);
	}

	/**
	 * Stacks the form, then the resource area, then a 40-pixel strut. The closing updateDisplay
	 * makes the new fields match whatever state was set.
	 */
	public void initComponent() {
		Box basePanel = new Box(BoxLayout.Y_AXIS);
		basePanel.add(layoutTopPanel());
		basePanel.add(layoutBottomPanel());
		basePanel.add(Box.createVerticalStrut(40));
				
		this.add(basePanel, BorderLayout.CENTER);

		setBorder(new TitledBorder(createDefaultBorder(),
				VariableEditorBundle
						.getString("editor.resource.border.title.text")));
		updateDisplay();
	}

	private Component layoutTopPanel() {
		// Columns 2 and 4 hold the labels and the growing inputs, and rows 2 and 4 hold name and
		// description. The remaining columns and rows are dlu spacers.
		FormLayout layout = new FormLayout("10dlu, pref, 3dlu, pref:grow, 15dlu",
				"10dlu, 15dlu, 10dlu, 50dlu, 10dlu");
		PanelBuilder pBuilder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();
		
		CTAlphaNumericDocument varNameDoc = new CTAlphaNumericDocument();
		varNameDoc.setSizeConstraint(ResourceVariableEditorPanel.VAR_NAME_MAX_LENGTH);
		variableNameField = new CTTextField();
		variableNameField.setPreferredSize(new Dimension(100, 25));
		// The document is replaced after construction, so listeners must be added afterwards to
		// reach the size-limited document.
		variableNameField.setDocument(varNameDoc);

		pBuilder.add(new CTLabel(VariableEditorBundle
				.getString("editor.general.label.name.text")), cc.xy(2, 2));
		pBuilder.add(variableNameField, cc.xy(4, 2));
		pBuilder.add(new CTLabel(VariableEditorBundle
				.getString("editor.general.label.description.text")), cc
				.xy(2, 4));

		CTSizeDocument descDoc = new CTSizeDocument();
		descDoc.setSizeConstraint(ResourceVariableEditorPanel.VAR_DESC_MAX_LENGTH);
		// Word wrapping is on, yet the scroll pane below still always shows both scroll bars.
		descriptionArea = new CTTextArea(descDoc, "", 10, 10);
		descriptionArea.setPreferredSize(new Dimension(200, 100));
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		CTScrollPane scrollPane = new CTScrollPane(descriptionArea,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		pBuilder.add(scrollPane, cc.xy(4, 4));
		
		JPanel p = pBuilder.getPanel();
		
		return p;
	}

	private Component layoutBottomPanel() {
		CTPanel resourcePanel = new CTPanel(new BorderLayout());
		variableResourcesPanel = new ClauseEditorResourcesPanel();

		CTButton resourceEditButton = new CTButton(VariableEditorBundle
				.getString("editor.resource.button.text"));
		resourceEditButton.setToolTipText(VariableEditorBundle
				.getString("editor.resource.button.tooltip"));
		resourceEditButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				launchResourceChooser();
			}
		});

		// GridLayout with one row and six added components computes six equal columns, since
		// columns = ceil(6 / 1). Right-to-left orientation puts the button in the rightmost cell,
		// and the five struts fill the others.
		CTPanel buttonPanel = new CTPanel(new GridLayout(1, 5));
		buttonPanel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 7, 5));
		buttonPanel.add(resourceEditButton);
		buttonPanel.add(Box.createHorizontalStrut(20));
		buttonPanel.add(Box.createHorizontalStrut(20));
		buttonPanel.add(Box.createHorizontalStrut(20));
		buttonPanel.add(Box.createHorizontalStrut(20));
		buttonPanel.add(Box.createHorizontalStrut(20));

		resourcePanel.add(variableResourcesPanel, BorderLayout.CENTER);
		resourcePanel.add(buttonPanel, BorderLayout.SOUTH);

		return resourcePanel;
	}

	/**
	 * Etched outline with 4 pixels of padding left and right; it is used as the base of the titled
	 * border.
	 */
	private Border createDefaultBorder() {
		return BorderFactory.createCompoundBorder(BorderFactory
				.createEtchedBorder(), BorderFactory.createEmptyBorder(0, 4, 0,
				4));
	}

	/**
	 * Requires a non-null varState; with no variable shown this throws NullPointerException.
	 */
	public void saveState() {
		varState.setName(variableNameField.getText());
		varState.setDescription(descriptionArea.getText());
	}

	public void launchResourceChooser() {
		// NYI
	}

	/**
	 * Call after initComponent; the listener hears every edit of the name text.
	 */
	public void addNameFieldListener(DocumentListener dl) {
		variableNameField.getDocument().addDocumentListener(dl);
	}
}

/*
 * Builds the resource chooser screen as one Swing panel around a shared ResourceChooserModel. The
 * model supplies the rollup-level and filter combo models, the find text field and the data for
 * both tables. In return, the panel sends it each final selection in the selected-resources table.
 * A listener keeps a read-only field showing the current resource type name. The top holds the
 * combos, the left pane lets the user pick resources, and the right pane shows what was chosen,
 * with define, add and delete buttons. Only the delete button is enabled and disabled here; the
 * define and add buttons start disabled.
 */
package com.caldazo.slm.sla.common.ui.control.resource.chooser;

import com.caldazo.gui.application.dv.form.CTDVScrollPane;
import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTComboBox;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.CTTable;
import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.control.text.CTSizeDocument;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTScrollPane;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.filter.ResourceFilterComboBoxRenderer;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.table.select.SelectResourceTable;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.table.selected.SelectedResourceTable;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The class is package-private and its constructor is protected, so it can only be created or
 * subclassed from this package.
 */
class ResourceChooserPanel extends CTPanel {

	private static final long serialVersionUID = 1L;

	protected CTComboBox rollupLevelCombo = null;

	/**
	 * Used as the size constraint of the named-resource text field's document.
	 */
	private static final int RESOURCE_NAME_MAX_LENGTH = 128;

	private CTComboBox filterBox = null;

	protected JTextField findTextField = null;

	protected CTButton addNamedResourceButton = null;

	protected CTTextField namedResourceTextField = null;

	/**
	 * Created in the constructor rather than in init, so that the final field is assigned exactly
	 * once; init only configures it.
	 */
	protected final CTButton defineButton;

	/**
	 * Both tables are built from the same chooserModel the panel receives, so they share its
	 * state.
	 */
	private final CTTable selectTable;
	private final CTTable selectedTable;

	protected CTButton deleteSelectedButton = null;


	/**
	 * The tables must exist before init runs, because init wraps them in scroll panes and
	 * registers the selection listener on selectedTable.
	 */
	protected ResourceChooserPanel(ResourceChooserModel chooserModel) {
		super(new BorderLayout());
		defineButton = new CTButton();
		selectTable = new SelectResourceTable(chooserModel);
		selectedTable = new SelectedResourceTable(chooserModel);
		init(chooserModel);
	}


	/**
	 * This method initializes this
	 */
	private void init(final ResourceChooserModel chooserModel) {
		CTUILocalResource bundle = ResourceChooserBundle.getUILocalResource();

		CellConstraints cc = new CellConstraints();

		// combo box panel
		CTPanel comboPanel = new CTPanel(new FormLayout("2px, pref, 5px, pref",
				"pref, 5px, pref, 5px, pref, 5px, pref, 5px"));
		// Not editable; its text changes only when the model reports a new resource type name
		// through the listener below.
		final CTTextField selectedRTField = new CTTextField();
		selectedRTField.setEditable(false);

		// TODO remove listener on dispose
		chooserModel.addResourceTypeListener(new ResourceChooserModel.ResourceTypeListener() {
			public void resourceTypeChanged(String rtName) {
				selectedRTField.setText(rtName);
			}
		});

		comboPanel.add(new CTLabel(bundle.loadString("slac.resource.type.selected.label")),
				cc.xy(2, 1));
		comboPanel.add(selectedRTField, cc.xy(4, 1));

		// Backed by the model's rollup-levels model, so the chosen level is held by the model
		// rather than by this panel.
		rollupLevelCombo = new CTComboBox(chooserModel.getRollupLevelsModel());
		comboPanel.add(new CTLabel(bundle.loadString("slac.resource.combobox.level.label")), cc.xy(2,
				3));
		comboPanel.add(rollupLevelCombo, cc.xy(4, 3));

		// resource filter
		filterBox = new CTComboBox(chooserModel.getResourceComboFilterModel());
		filterBox.setPreferredSize(new Dimension(200, 22));
		filterBox.setRenderer(new ResourceFilterComboBoxRenderer());

		comboPanel.add(new CTLabel(bundle.loadString("slac.resource.filter.show.label")), cc.xy(2,
				5));
		comboPanel.add(filterBox, cc.xy(4, 5));

		// left panel (resource selection)
		CTPanel leftPane = new CTPanel(new BorderLayout());
		leftPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(0, 4, 2, 4)),
				bundle.loadString("slac.resource.selection.border.title")));

		CTScrollPane leftScrollPane = new CTDVScrollPane(selectTable);
		// Always showing the vertical scrollbar keeps the table's width from jumping when the row
		// count crosses the visible height.
		leftScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		// left panel input (find)
		CTPanel leftInput = new CTPanel();
		leftInput.setLayout(new FormLayout("0px, pref, 4px, pref:grow", "4px, 25px"));

		leftInput.add(new CTLabel(bundle.loadString("slac.resource.filter.find.label")),
				cc.xy(2, 2));

		// The find field comes from the model instead of being created here, so the text typed
		// into it is available to the model.
		findTextField = chooserModel.getResourceTextFilter();
		leftInput.add(findTextField, cc.xy(4, 2));

		// In BorderLayout a WEST component keeps its preferred width, here 312, while its height
		// is stretched, so the 100 has little effect.
		leftPane.setPreferredSize(new Dimension(312, 100));
		leftPane.add(leftScrollPane, BorderLayout.CENTER);
		leftPane.add(leftInput, BorderLayout.SOUTH);

		// middle (define button)
		CTPanel controlPanel = new CTPanel(new FormLayout("4px, center:pref, 4px",
				"pref:grow, pref, 5px, pref, pref:grow"));
		// The growing rows above and below the button's row keep the 30x30 define button
		// vertically centred between the two panes.
		defineButton.setEnabled(false);
		defineButton.loadResources("slm/sla/common/ui/control/resource/ResourceChooser",
				"slac.resource.define");
		defineButton.setPreferredSize(new Dimension(30, 30));
		controlPanel.add(defineButton, cc.xy(2, 2));

		// right panel (resources selected)
		CTPanel rightTablePanel = new CTPanel(new BorderLayout());
		rightTablePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(0, 4, 2, 4)),
				bundle.loadString("slac.resource.selected.border.title")));

		//Tracks the selections
		final ListSelectionListener listener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skipping events that are still adjusting means the model is notified once, with
				// the final selection, instead of repeatedly during a mouse drag.
				if (e.getValueIsAdjusting())
					return; //Mouse is being pressed.

				// getSelectedRow returns -1 when nothing is selected, which disables delete and
				// passes -1 on to the model.
				int row = selectedTable.getSelectedRow();
				int column = selectedTable.getSelectedColumn();

				deleteSelectedButton.setEnabled(row != -1);

				//Notify the chooserModel.
				chooserModel.setSelectedCell(row, column);
			}
		};
		selectedTable.getSelectionModel().addListSelectionListener(listener);
		// Listening to the column selection model as well means that moving to another cell in the
		// same row still sends the new column to the model.
		selectedTable.getColumnModel().getSelectionModel().addListSelectionListener(listener);

		CTScrollPane rightScrollPane = new CTDVScrollPane(selectedTable);
		rightScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		// right panel input (named resource, add/delete buttons)
		CTPanel rightInput = new CTPanel();
		rightInput.setLayout(new FormLayout("0px, pref:grow, 4px, pref, 4px, pref", "4px, 28px"));

		CTSizeDocument nameDoc = new CTSizeDocument();
		nameDoc.setSizeConstraint(RESOURCE_NAME_MAX_LENGTH);
		namedResourceTextField = new CTTextField(nameDoc, "", 0);
		namedResourceTextField.setEnabled(true);

		rightInput.add(namedResourceTextField, cc.xy(2, 2));

		addNamedResourceButton = new CTButton();
		addNamedResourceButton.loadResources("slm/sla/common/ui/control/resource/ResourceChooser",
				"slac.resource.add");
		// Add starts disabled, and the delete button's state is then driven by the selection
		// listener above.
		addNamedResourceButton.setEnabled(false);
		rightInput.add(addNamedResourceButton, cc.xy(4, 2));

		deleteSelectedButton = new CTButton();
		deleteSelectedButton.loadResources("slm/sla/common/ui/control/resource/ResourceChooser",
				"slac.resource.delete");
		deleteSelectedButton.setEnabled(false);
		rightInput.add(deleteSelectedButton, cc.xy(6, 2));

		rightTablePanel.add(rightInput, BorderLayout.SOUTH);
		rightTablePanel.add(rightScrollPane, BorderLayout.CENTER);
		CTPanel rightPane = new CTPanel(new BorderLayout());

		rightPane.add(controlPanel, BorderLayout.WEST);
		rightPane.add(rightTablePanel, BorderLayout.CENTER);
		rightPane.setPreferredSize(new Dimension(360, 100));

		// main panel layout
		leftScrollPane.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		selectTable.setBorder(BorderFactory.createEmptyBorder());
		rightScrollPane.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		selectedTable.setBorder(BorderFactory.createEmptyBorder());

		// The right pane sits in CENTER, so any extra width from resizing goes to the
		// selected-resources side.
		this.add(comboPanel, BorderLayout.NORTH);
		this.add(leftPane, BorderLayout.WEST);
		this.add(rightPane, BorderLayout.CENTER);
	}

	public CTTable getResourceSelectTable() {
		return selectTable;
	}

	public CTTable getResourceSelectedTable() {
		return selectedTable;
	}

}

/*
 * A titled panel that edits a rule's adaptive settings: upper and lower bound text fields plus
 * combo boxes for the temporal window and aggregation function. setModel copies a RuleTableModel
 * into the controls. Where the model lacks a window or aggregation type, it writes the combo's
 * current selection back into the model. From then on, document and action listeners push every
 * edit into the model. A bound that parses as NaN or above 99999 triggers an error dialog and
 * restores the field from the model. reset detaches the model first, so the listeners ignore the
 * blanked fields.
 */
package com.caldazo.slm.sla.common.ui.control.rule.editor;

import com.caldazo.gui.control.CTComboBox;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.control.text.CTAlphaDocument;
import com.caldazo.gui.control.text.CTNumericDocument;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.slm.sla.common.ui.util.DetailViewBundle;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class RuleEditorAdaptiveFieldsPanel extends CTPanel {


	protected CTLabel upperBoundsLabel = null;
	protected CTLabel lowerBoundsLabel = null;
	protected CTLabel windowLabel = null;
	protected CTLabel functionLabel = null;

	protected CTTextField upperBoundsField = null;
	protected CTTextField lowerBoundsField = null;
	protected CTComboBox windowComboBox = null;
	protected CTComboBox aggTypeComboBox = null;

	protected TitledBorder titledBorder = null;



	/**
	 * Supplied to the constructor and set before initComponent, which uses them as the combo box
	 * items.
	 */
	protected RuleAggregationType[] functions = null;
	protected RuleTemporalWindow[] windows = null;

	private static final String BLANK_EMPTY = "";
	private static final String LOWER_BOUND = "LOWER";
	private static final String UPPER_BOUND = "UPPER";
	/**
	 * Largest accepted bound; the listeners send anything above it to handleBadInput, and no lower
	 * limit is checked.
	 */
	private static final int MAX_BOUNDS_VALUE = 99999;

	private CTUILocalResource bundle = DetailViewBundle.getUILocalResource();

	/**
	 * Target of every listener; while null, before setModel or after reset, each listener returns
	 * without doing anything.
	 */
	private RuleTableModel model = null;

	public RuleEditorAdaptiveFieldsPanel(RuleTemporalWindow[] windows, RuleAggregationType[] functions) {

		super(new BorderLayout());

		this.windows = windows;
		this.functions = functions;

		initComponent();

	}

	protected void initComponent() {

		CellConstraints cc = new CellConstraints();

		// Inner Render Panel
		titledBorder = BorderFactory.createTitledBorder(RuleEditorBundle.getString("rule.label.adaptive.title") );
		this.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createEmptyBorder(0, 0, 6, 0),
						titledBorder));

		upperBoundsLabel = new CTLabel(RuleEditorBundle.getString("rule.label.adaptive.upper"));
		lowerBoundsLabel = new CTLabel(RuleEditorBundle.getString("rule.label.adaptive.lower"));
		windowLabel = new CTLabel(RuleEditorBundle.getString("rule.label.adaptive.window"));
		functionLabel = new CTLabel(RuleEditorBundle.getString("rule.label.adaptive.aggtype"));

		upperBoundsField = new CTTextField(10);
		lowerBoundsField = new CTTextField(10);

		windowComboBox = new CTComboBox(windows);
		aggTypeComboBox = new CTComboBox(functions);

		// The bound listeners are attached to these document instances in initActionListeners, so
		// replacing a field's document drops its listener unless a new one is added.
		upperBoundsField.setDocument(new CTNumericDocument(1));
		lowerBoundsField.setDocument(new CTNumericDocument(1));


		double ww = windowComboBox.getPreferredSize().getWidth();
		double wh = windowComboBox.getPreferredSize().getHeight();

		double fw = aggTypeComboBox.getPreferredSize().getWidth();
		double fh = aggTypeComboBox.getPreferredSize().getHeight();

		// Both combos get the larger width and the larger height of the two, e.g. 120x22 and
		// 150x20 give 150x22, so they line up in one column.
		double width = (ww > fw)?ww:fw;
		double height = (wh > fh)?wh:fh;

		Dimension preferredSize = new Dimension();
		preferredSize.setSize(width, height);

		windowComboBox.setPreferredSize(preferredSize);
		aggTypeComboBox.setPreferredSize(preferredSize);

		// layout
		CTPanel panel = new CTPanel(new FormLayout(
				"pref:grow, pref, 5px, pref, 12px, pref, 5px, pref, pref:grow",
				"pref, 8px, pref, 12px"));

		panel.add(upperBoundsLabel, cc.xy(2, 1, CellConstraints.RIGHT, CellConstraints.CENTER));
		panel.add(upperBoundsField, cc.xy(4, 1));

		panel.add(lowerBoundsLabel, cc.xy(2, 3, CellConstraints.RIGHT, CellConstraints.CENTER));
		panel.add(lowerBoundsField, cc.xy(4, 3));

		panel.add(windowLabel, cc.xy(6, 1, CellConstraints.RIGHT, CellConstraints.CENTER));
		panel.add(windowComboBox, cc.xy(8, 1));

		panel.add(functionLabel, cc.xy(6, 3, CellConstraints.RIGHT, CellConstraints.CENTER));
		panel.add(aggTypeComboBox, cc.xy(8, 3));


		add(panel, BorderLayout.CENTER);


		// Runs after every control exists, because it attaches listeners to the fields' current
		// documents and to the combos.
		initActionListeners();

	}

	private void initActionListeners() {

		upperBoundsField.getDocument().addDocumentListener(new UpperBoundsListener());
		lowerBoundsField.getDocument().addDocumentListener(new LowerBoundsListener());

		windowComboBox.addActionListener(new TemporalWindowListener());
		aggTypeComboBox.addActionListener(new AggregationTypeListener());
	}


	/**
	 * Also propagates the state to every label and control, and greys the border title when
	 * disabled.
	 */
	public void setEnabled(boolean enabled) {

		super.setEnabled(enabled);

		upperBoundsLabel.setEnabled(enabled);
		lowerBoundsLabel.setEnabled(enabled);
		windowLabel.setEnabled(enabled);
		functionLabel.setEnabled(enabled);

		upperBoundsField.setEnabled(enabled);
		lowerBoundsField.setEnabled(enabled);
		windowComboBox.setEnabled(enabled);
		aggTypeComboBox.setEnabled(enabled);

		titledBorder.setTitleColor((enabled)?Color.BLACK:Color.GRAY);

	}



	public void reset() {
		// Cleared before the fields are blanked: setText fires the bound listeners, and with a
		// null model they return early rather than nulling the outgoing model's bounds.
		model = null;		
		upperBoundsField.setText(BLANK_EMPTY);
		lowerBoundsField.setText(BLANK_EMPTY);
	}

	public void setModel(RuleTableModel model) {

		// A null model is ignored and the previously bound model stays attached.
		if (model == null) {
			return;
		}

		// Assigned before the fields are filled, so the listeners fire during setText and write
		// the parsed field text back into this model.
		this.model = model;

		upperBoundsField.setText(String.valueOf(model.getUpperBound()));
		lowerBoundsField.setText(String.valueOf(model.getLowerBound()));

		RuleAggregationType aggType = model.getAggregationType();	
		if (aggType != null) {
			aggTypeComboBox.setSelectedItem(aggType);
		} else {
			model.setAggregationType((RuleAggregationType)aggTypeComboBox.getSelectedItem());
		}

		RuleTemporalWindow window = model.getTemporalWindow();
		if (window != null) {
			windowComboBox.setSelectedItem(window);
		} else {
			model.setTemporalWindow((RuleTemporalWindow)windowComboBox.getSelectedItem());
		}

	}

	/**
	 * Parses the field as a double; empty or unparsable text returns 0, so a blank field reads the
	 * same as 0 here, while the model holds null.
	 */
	public double getUpperBounds() {
		try {
			Double o = Double.valueOf(upperBoundsField.getText());
			double d = o.doubleValue();
			return d;
		} catch(Exception ex) {
			return 0;
		}	
	}

	public double getLowerBounds() {
		try {
			Double o = Double.valueOf(lowerBoundsField.getText());
			double d = o.doubleValue();
			return d;
		} catch(Exception e) {
			return 0;
		}	
	}


	protected class UpperBoundsListener implements DocumentListener {
		public void changedUpdate(DocumentEvent e) { update(); }
		public void insertUpdate(DocumentEvent e) { update(); }
		public void removeUpdate(DocumentEvent e) { update(); }

		/**
		 * Empty text sets a null bound. Text that Float.valueOf rejects also sets null. NaN or a
		 * value over 99999 goes to handleBadInput and leaves the model unchanged. Any other value
		 * is parsed again as a Double and stored. For example, "100000" parses to 100000.0,
		 * exceeds 99999 and shows the error.
		 */
		private void update() {

			if (model == null)
				return;

			String input = upperBoundsField.getText();	

			if ( !(input.equals(BLANK_EMPTY)) ) {
				try {
					Float uprBound = Float.valueOf(input);

					// check for validity of input data
					if ( uprBound.isNaN() || uprBound > MAX_BOUNDS_VALUE ) {
						handleBadInput(UPPER_BOUND);
					} else {	
						Double uprValue = Double.valueOf(upperBoundsField.getText());
						model.setUpperBound(uprValue);
					}

				} catch (Exception ex) {
					model.setUpperBound(null);
				}
			} else {
				model.setUpperBound(null);
			}

		}
	}

	protected class LowerBoundsListener implements DocumentListener {
		public void changedUpdate(DocumentEvent e) { update(); }
		public void insertUpdate(DocumentEvent e) { update(); }
		public void removeUpdate(DocumentEvent e) { update(); }

		/**
		 * Same flow as the upper bound listener, applied to the lower field and the model's lower
		 * bound.
		 */
		private void update() {

			if (model == null)
				return;

			String input = lowerBoundsField.getText();	

			if ( !(input.equals(BLANK_EMPTY)) ) {
				try {
					Float lwrBound = Float.valueOf(input);

					if ( lwrBound.isNaN() || lwrBound > MAX_BOUNDS_VALUE ) {
						handleBadInput(LOWER_BOUND);
					} else {	
						Double lwrValue = Double.valueOf(lowerBoundsField.getText());
						model.setLowerBound(lwrValue);
					}

				} catch (Exception ex) {
					model.setLowerBound(null);
				}
			} else {
				model.setLowerBound(null);
			}			  

		}
	}

	/**
	 * Picks the lower or upper failure message by origin, then rewrites that field with the
	 * model's current bound. Because the rejected value was never stored, this shows the last
	 * accepted value. The alpha document in place during setText has no listener, so the restore
	 * does not feed the model.
	 */
	private void handleBadInput(String origin) {

		CTMessageDialog dialog = CTMessageDialog.createInstance(this, true);

		String title = bundle.loadString("slac.clause.bounds.value.failure.title");
		String error = "";						


		if (origin.equals(LOWER_BOUND)) {

			error = bundle.loadString("slac.clause.lower.bounds.value.failure.message");
			// The numeric document is swapped out so the previous value, which may be the text
			// "null", can be written, then a fresh numeric document is installed. The new document
			// is given this field's bound listener, so later edits still reach the model.
			lowerBoundsField.setDocument(new CTAlphaDocument());
			lowerBoundsField.setText(String.valueOf(model.getLowerBound()));
			lowerBoundsField.setDocument(new CTNumericDocument(1));
			lowerBoundsField.getDocument().addDocumentListener(new LowerBoundsListener());

		} else if (origin.equals(UPPER_BOUND)) {

			error = bundle.loadString("slac.clause.upper.bounds.value.failure.message");
			upperBoundsField.setDocument(new CTAlphaDocument());
			upperBoundsField.setText(String.valueOf(model.getUpperBound()));
			upperBoundsField.setDocument(new CTNumericDocument(1));
			upperBoundsField.getDocument().addDocumentListener(new UpperBoundsListener());

		}

		dialog.showErrorMessage(title,error);

	}

	protected class TemporalWindowListener implements ActionListener {
		/**
		 * Ignores a selection that is not a RuleTemporalWindow, such as null, leaving the model's
		 * window unchanged.
		 */
		public void actionPerformed( ActionEvent e ){
			if (model == null)
				return;
			Object o = windowComboBox.getSelectedItem();
			if (o instanceof RuleTemporalWindow) {
				model.setTemporalWindow((RuleTemporalWindow)o);
			}
		}
	}	

	protected class AggregationTypeListener implements ActionListener {
		/**
		 * Ignores a selection that is not a RuleAggregationType, such as null, leaving the model's
		 * aggregation type unchanged.
		 */
		public void actionPerformed( ActionEvent e ){
			if (model == null)
				return;
			Object o = aggTypeComboBox.getSelectedItem();
			if (o instanceof RuleAggregationType) {
				model.setAggregationType((RuleAggregationType)o);
			}
		}
	}



}

/*
 * Lets the user turn a rollup on or off for a combined KQI model value and pick the aggregation
 * for its value formula. getDefault lazily creates one static panel and returns it on every later
 * call. display reads the model's existing computation, rollup formula and periodicity to set the
 * checkbox and combo box. The validate methods then write the choice back into the same model when
 * the user moves next, back or to finish. Both the checkbox listener and display go through
 * updateInputControls, which decides whether the formula controls can be edited.
 */
package com.caldazo.sm.provisioning.kqimodeleditor.wizard;

import com.caldazo.gui.control.CTCheckBox;
import com.caldazo.gui.control.CTComboBox;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.wizard.CTDefaultWizardDataModel;
import com.caldazo.gui.wizard.spi.CTWizardDataModel;
import com.caldazo.gui.wizard.spi.CTWizardPanel;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.sm.kqims.om.kqimodel.CombinedKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.support.AggregationAlgorithm;
import com.caldazo.sm.kqims.om.kqimodel.support.CombinedComputation;
import com.caldazo.sm.kqims.om.kqimodel.support.RollupFormula;
import com.caldazo.sm.kqims.om.kqimodel.util.KQIWizardUtil;
import com.caldazo.sm.provisioning.cache.SourceTypeCache;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Wizard panel that allows the user to choose a rollup combined formula for the computations
 * 
 *
 */
public final class RollupWizardPanel extends CTWizardPanel {

	/* singleton */
	private CTLogger log = LoggingManager.getLogger(getClass());
	/**
	 * Holds the panel that the first getDefault call creates; later calls return it again.
	 */
	public static RollupWizardPanel singleton = null;

	/**
	 * Set by each display call and read by validate, so validate depends on display having run
	 * first for the current model.
	 */
	private CTDefaultWizardDataModel dataModel = null;

	private CTLabel formulaLabel = null;
	private CTComboBox formulaComboBox = null;
	private CTCheckBox rollupCheckBox = null;
	private boolean dirty = false;

	private boolean modify = false;

	private RollupWizardPanel() {
		if (log.isDebug1On())
			log.debug1("creating a new rollup wizard panel...");
		initComponents();
	}

	private void initComponents() {
		super.setLayout(new BorderLayout());
		CTPanel mainPanel = new CTPanel(new BorderLayout());
		// One centered, growing cell that holds the form panel inside the etched border.
		CTPanel outerPanel = new CTPanel(new FormLayout(
				"center:pref:grow", // col
				"center:pref:grow")); // row

		// Outer Panel
		EmptyBorder emptyBorder = new EmptyBorder(10, 10, 10, 10);
		CompoundBorder compoundBorder = new CompoundBorder(emptyBorder,
				new EtchedBorder());
		outerPanel.setBorder(compoundBorder);
		mainPanel.add(outerPanel, BorderLayout.NORTH);
		super.add(mainPanel, BorderLayout.CENTER);

		// main panel
		CTPanel panel = new CTPanel();
		outerPanel.add(panel, new CellConstraints(1, 1));
		// Columns are label, gap, control; the checkbox sits in row 2 and the formula in row 4,
		// with fixed space above and below.
		panel.setLayout(new FormLayout("pref,4dlu,pref", // col
				"50dlu,pref,4dlu,pref,4dlu,pref,100dlu")); // row

		CellConstraints cc = new CellConstraints();

		this.rollupCheckBox = new CTCheckBox();
		this.rollupCheckBox.setSelected(true);
		this.rollupCheckBox.setText(WizardBundle
				.getString("wizard.rollup.option.text"));
		panel.add(this.rollupCheckBox, cc.xyw(1, 2, 3));
		// The listener passes true for modifiability; a SQL rollup disables the checkbox, so the
		// listener cannot re-enable a locked formula.
		this.rollupCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateInputControls();
			}
		});

		// label rel
		this.formulaLabel = new CTLabel();
		this.formulaComboBox = new CTComboBox();

		this.formulaLabel.setText(WizardBundle
				.getString("wizard.rollup.formula.text"));
		this.formulaLabel.setDisplayedMnemonic('F');
		this.formulaLabel.setLabelFor(this.formulaComboBox);
		this.formulaComboBox.setPreferredSize(new Dimension(180, 22));

		panel.add(this.formulaLabel, cc.xy(1, 4));
		panel.add(this.formulaComboBox, cc.xy(3, 4));

		AggregationAlgorithm algo = AggregationAlgorithm.None;
		// Walks the AggregationAlgorithm values starting from None and offers only those with SQL,
		// by their toString text, which is the same text validate stores as the value formula and
		// display selects.
		for (Iterator<AggregationAlgorithm> iter = algo.iterator(); iter
				.hasNext();) {
			algo = (AggregationAlgorithm) iter.next();
			if (algo.getSql() != null) {
				this.formulaComboBox.addItem(algo.toString());
			}
		}

		// The checkbox starts selected, so the formula controls start enabled.
		updateInputControls();

	}

	public void display(CTWizardDataModel wizardDataModel) {
		this.dirty = false;
		// Assumes the wizard model is a CTDefaultWizardDataModel whose user object is a
		// CombinedKqiModelValue.
		setDataModel((CTDefaultWizardDataModel) wizardDataModel);
		CombinedKqiModelValue details = (CombinedKqiModelValue) getDataModel()
				.getUserObject();
		CombinedComputation computation = null;
		boolean rollupSelected = false;
		try {
			computation = details.extractComputation();
			if (computation != null) {
				String formula = computation.getFormula();
				// A "RollupOnly" computation formula later locks the checkbox on when the value is
				// periodic and a rollup is possible.
				if ((formula != null) && formula.equals("RollupOnly"))
					rollupSelected = true;
			}
		} catch (OMException e) {
			this.log.error(e);
		}
		RollupFormula rollup = details.extractRollupComputation();
		String valueFormula = null, weightFormula = null;
		boolean isSqlRollup = false;
		if (rollup != null) {
			valueFormula = rollup.getValueFormula();
			weightFormula = rollup.getWeightFormula();
			isSqlRollup = rollup.getType().equals(RollupFormula.Type.SQL);
		}
		try {
			// An empty stored value formula falls back to the first offered algorithm.
			if ((valueFormula != null) && (valueFormula.length() > 0))
				this.formulaComboBox.setSelectedItem(valueFormula);
			else
				this.formulaComboBox.setSelectedIndex(0);
		} catch (Exception e1) {
			this.log.error(e1);
		}
		// Default is unchecked and disabled; only the SQL branch or the periodic-and-possible
		// branch below changes this.
		this.rollupCheckBox.setSelected(false);
		this.rollupCheckBox.setEnabled(false);
		boolean isPeriodic = false;
		try {
			// Periodic means a periodicity above 0; if reading it fails, the value is treated as
			// non-periodic.
			isPeriodic = (details.getPeriodicity() != null)
					&& (details.getPeriodicity().intValue() > 0);
		} catch (OMIllegalStateException e1) {
			this.log.error(e1);
			isPeriodic = false;
		}
		boolean rollupPossible = KQIWizardUtil.getInstance().isRollupPossible(
				details);
		// SQL rollup: checked and locked. Periodic and possible with RollupOnly: checked and
		// locked. Periodic and possible otherwise: editable, checked only if a value formula
		// exists. Anything else keeps the unchecked, disabled default.
		if (isSqlRollup) {
			this.rollupCheckBox.setSelected(true);
			this.rollupCheckBox.setEnabled(false);
		} else if (isPeriodic && rollupPossible) {
			if (rollupSelected) {
				this.rollupCheckBox.setSelected(true);
				this.rollupCheckBox.setEnabled(false);
			} else {
				boolean selectCheckbox = false;
				if ((valueFormula != null) && (valueFormula.length() > 0))
					selectCheckbox = true;
				this.rollupCheckBox.setSelected(selectCheckbox);
				this.rollupCheckBox.setEnabled(true);
			}
		}
		// Passing false for a SQL rollup keeps the formula combo disabled even though the checkbox
		// is checked.
		updateInputControls(!isSqlRollup);
	}

	/**
	 * Finish is always offered; the checks run in validateFinish.
	 */
	public boolean canFinish() {
		return true;
	}

	protected boolean validate(List list) {
		CombinedKqiModelValue details = (CombinedKqiModelValue) getDataModel()
				.getUserObject();

		// Blocks navigation with a message only when nothing is selected, for example when no
		// algorithm was offered.
		if (this.formulaComboBox.getSelectedItem() == null) {
			list
					.add("The KQI Model must be associated to a valid rollup formula.");
			return false;
		}

		boolean isRollupChanged = false;
		// An unchecked box means the rollup is removed from the model.
		boolean clearFormula = !this.rollupCheckBox.isSelected();

		RollupFormula rollupFormula = details.extractRollupComputation();
		if (!clearFormula) {
			// With no existing rollup, builds a COMBINER rollup with drilldown, the chosen value
			// formula and a Sum weight, and sets its level ids from every path for the resolved
			// resource type and the rollup id.
			if (rollupFormula == null) {
				rollupFormula = new RollupFormula();
				rollupFormula.setWithDrilldown(true);
				rollupFormula.setType(RollupFormula.Type.COMBINER);
				rollupFormula.setValueFormula(this.formulaComboBox
						.getSelectedItem().toString());
				rollupFormula
						.setWeightFormula(AggregationAlgorithm.Sum.toString());

				KQIWizardUtil util = KQIWizardUtil.getInstance();
				final String resourceType = SourceTypeCache.getCache()
						.resolveEntityKey(details.extractResourceTypeKey());
				int[][] rollupLevelIds = util.buildAllPossiblePaths(
						resourceType, details.getRollupId());
				rollupFormula.setRollupLevelIds(rollupLevelIds);
				details.storeRollupComputation(rollupFormula);
				isRollupChanged = true;
			} else {
				// Only COMBINER rollups are updated, and only when the value formula differs; the
				// weight is reset to Sum. Other rollup types are left as they are.
				if (rollupFormula.getType().equals(RollupFormula.Type.COMBINER)) {
					String valueFormula = this.formulaComboBox
							.getSelectedItem().toString();
					if (!rollupFormula.getValueFormula().equals(valueFormula)) {
						rollupFormula.setValueFormula(valueFormula);
						rollupFormula.setWeightFormula(AggregationAlgorithm.Sum
								.toString());
						details.storeRollupComputation(rollupFormula);
						isRollupChanged = true;
					}
				}
			}
		} else {
			try {
				// Marks a change even if no rollup existed before; if this call throws,
				// isRollupChanged stays false and the model is not marked dirty.
				details.setRollupComputation(null);
				isRollupChanged = true;
			} catch (OMIllegalArgumentException omex) {

			}
		}

		// The wizard model is flagged dirty only when this page altered the rollup.
		if (isRollupChanged)
			getDataModel().setDirty(true);

		return true;
	}

	/**
	 * Next, back and finish all run the same validate, so the model is updated whenever the page
	 * is left in any direction.
	 */
	public boolean validateNext(List list) {
		return validate(list);
	}

	public boolean validateBack(List list) {
		return validate(list);
	}

	public boolean validateFinish(List list) {
		return validate(list);
	}

	/**
	 * Later calls reuse the existing panel and only overwrite its modify flag.
	 */
	public static RollupWizardPanel getDefault(boolean modify) {
		if (singleton == null) {
			singleton = new RollupWizardPanel();
		}
		singleton.modify = modify;
		return singleton;
	}

	/**
	 * Returns the dataModel.
	 * 
	 * @return CTDefaultWizardDataModel
	 */
	private CTDefaultWizardDataModel getDataModel() {
		return this.dataModel;
	}

	/**
	 * Sets the dataModel.
	 * 
	 * @param dataModel
	 *            The dataModel to set
	 */
	private void setDataModel(CTDefaultWizardDataModel dataModel) {
		this.dataModel = dataModel;
	}

	private void updateInputControls() {
		updateInputControls(true);
	}

	/**
	 * Enables the formula controls when rollup is selected.
	 * 
	 * @param isFormulaModifiable
	 *            whether the formula may be changed at all
	 */
	private void updateInputControls(boolean isFormulaModifiable) {
		// Example: checked and modifiable enables both controls; a checked SQL rollup passes
		// false, so both stay disabled.
		boolean enable = this.rollupCheckBox.isSelected();
		this.formulaLabel.setEnabled(enable && isFormulaModifiable);
		this.formulaComboBox.setEnabled(enable && isFormulaModifiable);
	}

}

/*
 * Replaces ilog.views.chart.IlvStepsDefinition of the commercial ILOG JViews chart library, which
 * no registry serves (README "Stand-ins"): how the labels of a scale are written.
 */
package ilog.views.chart;

import java.text.DecimalFormat;

/**
 * The labels of a scale: computeLabel writes the label of a value.
 */
public class IlvStepsDefinition {

	private IlvAxis axis;

	void setAxis(IlvAxis axis) {
		this.axis = axis;
	}

	protected IlvAxis getAxis() {
		return axis;
	}

	public boolean hasSubStep() {
		return true;
	}

	public int getSubStepCount() {
		return hasSubStep() ? 1 : 0;
	}

	public String computeLabel(double value) {
		return new DecimalFormat("0.###").format(value);
	}
}

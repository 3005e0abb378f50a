/*
 * Replaces ilog.views.chart.IlvMultipleTimeUnit of the commercial ILOG JViews chart library, which
 * no registry serves (README "Stand-ins"): a multiple of a unit of time.
 */
package ilog.views.chart;

/**
 * A number of times a unit of time; its labels take the pattern of that unit unless overridden.
 */
public class IlvMultipleTimeUnit extends IlvTimeUnit {

	public IlvMultipleTimeUnit(IlvTimeUnit unit, int multiplier) {
		super(unit.getMillis() * multiplier, unit.getFormatString());
	}
}

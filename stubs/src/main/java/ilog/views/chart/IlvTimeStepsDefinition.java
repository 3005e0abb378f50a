/*
 * Replaces ilog.views.chart.IlvTimeStepsDefinition of the commercial ILOG JViews chart library,
 * which no registry serves (README "Stand-ins"): the labels of a time scale (values in milliseconds).
 */
package ilog.views.chart;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Labels of a time scale: the first of the units that splits the visible range into at most 30
 * steps gives the date pattern of the labels.
 */
public class IlvTimeStepsDefinition extends IlvStepsDefinition {

	private IlvTimeUnit[] units = { IlvTimeUnit.SECOND, IlvTimeUnit.MINUTE, IlvTimeUnit.HOUR, IlvTimeUnit.DAY,
			IlvTimeUnit.WEEK, IlvTimeUnit.MONTH, IlvTimeUnit.YEAR };

	public void setAutoUnits(IlvTimeUnit[] units) {
		this.units = units;
	}

	public String computeLabel(double value) {
		double length = getAxis() == null ? 0 : getAxis().getVisibleRange().getLength();
		IlvTimeUnit unit = units[units.length - 1];
		for (int i = 0; i < units.length; i++) {
			if (length / units[i].getMillis() <= 30) {
				unit = units[i];
				break;
			}
		}
		return new SimpleDateFormat(unit.getFormatString()).format(new Date((long) value));
	}
}

/*
 * Replaces ilog.views.chart.IlvScale of the commercial ILOG JViews chart library, which no registry
 * serves (README "Stand-ins"): title, labels and ticks of an axis, set on a JFreeChart axis.
 */
package ilog.views.chart;

import java.awt.Font;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.ui.RectangleInsets;

/**
 * The scale drawn along an axis.
 */
public class IlvScale {

	private final NumberAxis axis;

	private final IlvAxis ilvAxis;

	IlvScale(NumberAxis axis, IlvAxis ilvAxis) {
		this.axis = axis;
		this.ilvAxis = ilvAxis;
	}

	public void setTitle(String title) {
		axis.setLabel(title);
	}

	/**
	 * @param rotation degrees; 270 is the usual upward title of a y axis
	 */
	public void setTitleRotation(double rotation) {
		axis.setLabelAngle(Math.toRadians(ilvAxis.isXAxis() ? rotation : rotation - 270));
	}

	public void setTitleFont(Font font) {
		axis.setLabelFont(font);
	}

	public void setLabelFont(Font font) {
		axis.setTickLabelFont(font);
	}

	public void setLabelOffset(int offset) {
		axis.setTickLabelInsets(new RectangleInsets(offset + 2, offset + 2, offset + 2, offset + 2));
	}

	public void setMajorTickSize(int size) {
		axis.setTickMarkOutsideLength(size);
	}

	public void setMinorTickSize(int size) {
		axis.setMinorTickMarkOutsideLength(size);
	}

	public void setMinorTickVisible(boolean visible) {
		axis.setMinorTickMarksVisible(visible);
		axis.setMinorTickCount(visible ? 2 : 0);
	}

	/**
	 * JFreeChart already picks its tick steps so that labels don't overlap.
	 */
	public void setSkippingLabel(boolean skip) {
	}

	/**
	 * A time steps definition also puts the ticks on whole seconds, minutes, hours, days, weeks,
	 * months or years (in milliseconds).
	 */
	public void setStepsDefinition(final IlvStepsDefinition steps) {
		steps.setAxis(ilvAxis);
		if (steps instanceof IlvTimeStepsDefinition) {
			TickUnits units = new TickUnits();
			long[] seconds = { 1, 5, 15, 30, 60, 300, 900, 1800, 3600, 3 * 3600, 6 * 3600, 12 * 3600, 86400, 2 * 86400,
					7 * 86400, 30 * 86400, 91 * 86400, 365 * 86400 };
			for (int i = 0; i < seconds.length; i++) {
				units.add(new NumberTickUnit(seconds[i] * 1000.0));
			}
			axis.setStandardTickUnits(units);
		}
		axis.setNumberFormatOverride(new NumberFormat() {
			private static final long serialVersionUID = 1L;

			public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
				return toAppendTo.append(steps.computeLabel(number));
			}

			public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
				return toAppendTo.append(steps.computeLabel(number));
			}

			public Number parse(String source, ParsePosition parsePosition) {
				return null;
			}
		});
	}
}

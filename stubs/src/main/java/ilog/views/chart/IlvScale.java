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

	public void setStepsDefinition(final IlvStepsDefinition steps) {
		steps.setAxis(ilvAxis);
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

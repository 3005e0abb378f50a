/*
 * Replaces ilog.views.chart.IlvLegend of the commercial ILOG JViews chart library, which no
 * registry serves (README "Stand-ins"): the legend of a chart, a panel of the chart.
 */
package ilog.views.chart;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A line of the legend for each data set of the renderers shown in the legend, followed by the
 * components added to it.
 */
public class IlvLegend extends JPanel {

	private static final long serialVersionUID = 1L;

	private final List<Component> entries = new ArrayList<Component>();

	public IlvLegend() {
		super(new FlowLayout(FlowLayout.LEFT));
	}

	void setEntries(List<String> names, List<IlvStyle> styles) {
		for (int i = 0; i < entries.size(); i++) {
			remove(entries.get(i));
		}
		entries.clear();
		for (int i = 0; i < names.size(); i++) {
			JLabel label = new JLabel(names.get(i), new LineIcon(styles.get(i)), JLabel.LEFT);
			entries.add(label);
			add(label, i);
		}
		revalidate();
		repaint();
	}

	private static final class LineIcon implements Icon {

		private final IlvStyle style;

		LineIcon(IlvStyle style) {
			this.style = style;
		}

		public int getIconWidth() {
			return 20;
		}

		public int getIconHeight() {
			return 10;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2 = (Graphics2D) g;
			Paint paint = g2.getPaint();
			Stroke stroke = g2.getStroke();
			g2.setPaint(style.getStrokePaint());
			g2.setStroke(new BasicStroke(2.0f));
			g2.drawLine(x, y + 5, x + 20, y + 5);
			g2.setPaint(paint);
			g2.setStroke(stroke);
		}
	}
}

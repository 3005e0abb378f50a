/*
 * Replaces ilog.views.chart.IlvChartDecoration of the commercial ILOG JViews chart library, which
 * no registry serves (README "Stand-ins"): something drawn over the chart's data.
 */
package ilog.views.chart;

/**
 * A decoration of a chart, drawn in front of the data (draw order above 0) or behind it.
 */
public abstract class IlvChartDecoration {

	private IlvChart chart;

	private boolean visible = true;

	private int drawOrder = 0;

	void setChart(IlvChart chart) {
		this.chart = chart;
	}

	public IlvChart getChart() {
		return chart;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		changed();
	}

	public int getDrawOrder() {
		return drawOrder;
	}

	public void setDrawOrder(int drawOrder) {
		this.drawOrder = drawOrder;
		changed();
	}

	/**
	 * Has the chart draw its decorations anew.
	 */
	protected void changed() {
		if (chart != null) {
			chart.decorationsChanged();
		}
	}

	/**
	 * Adds what this decoration draws to the chart's plot.
	 */
	public abstract void draw(IlvChart chart);
}

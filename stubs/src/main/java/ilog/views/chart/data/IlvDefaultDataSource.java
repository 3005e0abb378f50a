/*
 * Replaces ilog.views.chart.data.IlvDefaultDataSource of the commercial ILOG JViews chart library,
 * which no registry serves (README "Stand-ins"): the data sets that a renderer draws.
 */
package ilog.views.chart.data;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of data sets.
 */
public class IlvDefaultDataSource {

	private final List<IlvDefaultDataSet> dataSets = new ArrayList<IlvDefaultDataSet>();

	public IlvDefaultDataSource() {
	}

	public IlvDefaultDataSource(IlvDefaultDataSet[] sets) {
		for (int i = 0; i < sets.length; i++) {
			dataSets.add(sets[i]);
		}
	}

	public void addDataSet(int index, IlvDefaultDataSet set) {
		dataSets.add(Math.min(index, dataSets.size()), set);
	}

	public void setDataSet(int index, IlvDefaultDataSet set) {
		dataSets.set(index, set);
	}

	public int getDataSetCount() {
		return dataSets.size();
	}

	public IlvDefaultDataSet getDataSet(int index) {
		return dataSets.get(index);
	}
}

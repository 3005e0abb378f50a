/*
 * Routes each row by per-field criteria: each criterion is kept with the index of the field it
 * tests, and process sends a row to the output only when every criterion allows its field's value,
 * else to the trash at the first one that refuses. Criteria given by column name need the relation
 * to be set first. open and close pass on to both pipes, which stay open between those two calls.
 */
package com.caldazo.sm.sqm.framework;

import java.util.ArrayList;
import java.util.Date;

import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.mediation.spi.pipe.NullPipe;
import com.caldazo.sm.mediation.spi.pipe.Pipe;
import com.caldazo.sm.mediation.spi.relation.RelationDefinition;
import com.caldazo.sm.mediation.spi.transformer.SimpleFilter;

/**
 * The simple filter: a row goes on to the output when every criterion allows the value of its
 * field, else to the trash (dropped unless set). The time interval criterion allows the dates in
 * the interval [start, end).
 */
public class RowFilter implements SimpleFilter {

	/**
	 * Parallel to fields: the criterion at position i tests the field whose index is at position
	 * i.
	 */
	private final ArrayList<Criteria> criteria = new ArrayList<Criteria>();

	private final ArrayList<Integer> fields = new ArrayList<Integer>();

	private RelationDefinition relation;

	private Pipe output;

	private Pipe trash = new NullPipe();

	public void setRelation(RelationDefinition relation) {
		this.relation = relation;
	}

	public void setOutput(Pipe output) {
		this.output = output;
	}

	public void setTrash(Pipe trash) {
		this.trash = trash;
	}

	public void addFilterCriteria(Criteria c, String columnName) {
		// A name the relation lacks gives a negative index, which is refused here before it can be
		// used to index a row.
		int index = relation.lookupIndex(columnName);
		if (index < 0) {
			throw new IllegalArgumentException("Relation " + relation.getName() + " has no field " + columnName);
		}
		addFilterCriteria(c, index);
	}

	public void addFilterCriteria(Criteria c, int columnIndex) {
		criteria.add(c);
		fields.add(Integer.valueOf(columnIndex));
	}

	public void clearAllFilterCriteria() {
		criteria.clear();
		fields.clear();
	}

	public void setTimeInterval(String columnName, final TimeInterval interval) {
		addFilterCriteria(new Criteria() {
			public boolean allow(Object value) {
				// Values that are not Dates, null included, are refused.
				return value instanceof Date && !((Date) value).before(interval.getStart())
						&& ((Date) value).before(interval.getEnd());
			}
		}, columnName);
	}

	public void open() {
		output.open();
		trash.open();
	}

	public void process(Object[] row) {
		for (int i = 0; i < criteria.size(); i++) {
			if (!criteria.get(i).allow(row[fields.get(i).intValue()])) {
				trash.process(row);
				return;
			}
		}
		output.process(row);
	}

	public void close() {
		output.close();
		trash.close();
	}
}

package com.caldazo.slm.alarm.util.cli;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A Table prints rows of text in aligned columns.
 * 
 */
public class Table {
	/**
	* List containing every row of the output includes the header row
	*/
	private List rows;

	/**
	* A Map from the column headings to the actual columns 
	*/
	private Map columns;

	/**
	* the number of columns within the output to print
	*/
	private int numColumns = 0;

	/**
	* the number of rows added so far, including the header row.
	*/
	private int numRows = 0;

	/**
	 * Data is kept column by column. Each row adds one cell to every column, so the cell at index
	 * n of a column belongs to row n, and the heading row is row 0.
	 */
	public Table(Column[] columns) {
		this();
		init(columns);
	}

	/**
	* Constructor initializing a table with a string array of headers.
	* 
	* @param headings
	*            array of headings to set up as the table header
	*/
	public Table(String[] headings) {
		this();
		init(headings);
	}

	private Table() {
		rows = new ArrayList();
		columns = new LinkedHashMap();
	}

	private void init(Column[] columns) {
		String[] headings = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			this.addColumn(columns[i]);
			headings[i] = columns[i].getHeading();
		}
		this.addRow(headings);
	}

	private void init(String[] headings) {
		for (int i = 0; i < headings.length; i++) {
			this.addColumn(new Column(headings[i]));
		}
		this.addRow(headings);
	}

	protected void addColumn(Column column) {
		// LinkedHashMap keeps the columns in insertion order, which is also the print order.
		this.columns.put(column.getHeading(), column);
		this.numColumns++;
	}

	/**
	* Add a new row of values into the Table. If the argument length is not
	* the same as the internal column count an IllegalArgumentException is
	* thrown.
	*/
	public Row addRow(Object[] contents) {
		// Every row must fill every column, otherwise the cell indices of the columns would drift
		// apart.
		if (contents.length != this.numColumns) {
			throw new IllegalArgumentException("Expected " + this.numColumns
					+ " columns, got " + contents.length);
		}
		// The row stores its index, so row n prints cell n of each column.
		Row row = new Row(this.numRows++, this.getColumns());
		row.setContents(contents);
		this.rows.add(row);
		return row;
	}

	/**
	* Method getColumns.
	* 
	* @return Column[]
	*/
	private Column[] getColumns() {
		return (Column[]) this.columns.values().toArray(new Column[0]);
	}

	/**
	* Method print prints out the entire table.
	*/
	public void print() {
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Row row = (Row) it.next();
			row.print();
		}
	}

	/**
	* Print out a specific row from this table.
	* 
	* @param index
	*            the row index to print.
	*/
	public void print(int index) {
		// Index 0 is the heading row.
		final Row row = (Row) this.rows.get(index);
		row.print();

	}

	/**
	* A Cell represents a single piece of information in a Table
	* 
	*/
	private static class Cell {
		private String content = null;

		public Cell(Object content) {
			this.content = content == null ? null : content.toString();
		}

		public Cell() {
			this(null);
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getContent() {
			return this.content;
		}

		public int getWidth() {
			if (this.content != null) {
				return this.content.length();
			} else {
				return 0;
			}
		}

		public void print(int width) {
			// Pads to the column width. The last column is padded too, so printed lines end with
			// spaces.
			int spaces = width - this.getWidth();
			StringBuffer buffer = new StringBuffer();
			if (this.content != null) {
				buffer.append(this.content);
			}
			for (int i = 0; i < spaces; i++) {
				buffer.append(' ');
			}
			System.out.print(buffer.toString());
		}
	}

	/**
	* A Column represents a single column of information in a Table. A column
	* simply contains cells and a header (or label) for the column.
	* 
	*/
	private static class Column {
		private final String heading;
		private int width;
		private List cells;

		public Column(String heading) {
			this.heading = heading;
			this.width = 0;
			this.cells = new ArrayList();
		}

		public void addCell(Cell cell) {
			if (cell.getWidth() > this.width) {
				// Width is the longest cell seen, heading included. It grows as rows are added and
				// is read only when printing, so earlier rows line up with later, wider ones.
				this.width = cell.getWidth();
			}
			this.cells.add(cell);

		}

		public String getHeading() {
			return this.heading;
		}

		public int getWidth() {
			// Two spaces of padding separate columns. For example, cells "Id" and "7" give 2 + 2 =
			// 4, and "Name" and "alpha" give 5 + 2 = 7.
			return this.width + 2;
		}

		public Cell getCell(int index) {
			return (Cell) this.cells.get(index);
		}

	}

	private static class Row {
		private final Column[] columns;
		private final int index;

		/**
		* Constructor for Row.
		*/
		public Row(int index, Column[] columns) {
			this.columns = columns;
			this.index = index;
		}

		public void setContents(Object[] contents) {

			if (contents.length != this.columns.length) {
				throw new IllegalArgumentException();
			}
			for (int i = 0; i < this.columns.length; i++) {
				// Each value is stored as its toString() text.
				this.columns[i].addCell(new Cell(contents[i]));
			}
		}

		public void print() {
			for (int i = 0; i < this.columns.length; i++) {
				Column column = this.columns[i];
				Cell cell = column.getCell(this.index);
				cell.print(column.getWidth());
			}
			System.out.print('\n');
		}

	}
}

package com.caldazo.sm.report.om;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.marshal.StringMarshallable;

/**
 * Entity key of a report of the report tool: its id and its kind (1 a report of the client
 * viewer, 2 a web report); its string form is "kind:id".
 */
public class ReportKey implements EntityKey, StringMarshallable {

	private static final long serialVersionUID = 1L;

	private String id;

	private int reportType;

	public ReportKey() {
	}

	public ReportKey(String id, int reportType) {
		this.id = id;
		this.reportType = reportType;
	}

	public Object getPrimaryKey() {
		return id;
	}

	public int getReportType() {
		return reportType;
	}

	public String marshal() {
		return reportType + ":" + id;
	}

	/**
	 * Takes the key of a string that marshal wrote.
	 */
	public void unmarshal(String marshalled) {
		// Splits at the first colon, so an id may contain colons: "2:a:b" gives kind 2 and id
		// "a:b". A string without a colon makes substring throw.
		int colon = marshalled.indexOf(':');
		reportType = Integer.parseInt(marshalled.substring(0, colon));
		id = marshalled.substring(colon + 1);
	}

	/**
	 * Equal by the marshalled form, that is, by kind and id together.
	 */
	public boolean equals(Object o) {
		return o instanceof ReportKey && marshal().equals(((ReportKey) o).marshal());
	}

	public int hashCode() {
		return marshal().hashCode();
	}

	public String toString() {
		return marshal();
	}
}

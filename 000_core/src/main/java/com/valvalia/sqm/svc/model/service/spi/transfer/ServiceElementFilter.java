package com.valvalia.sqm.svc.model.service.spi.transfer;

import java.io.Serializable;

/**
 * Names the KQI models of a service element: the name of one model (type NAME) or a pattern that
 * the names of models contain, ignoring case (type REGEX).
 */
public class ServiceElementFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int NAME = 0;

	public static final int REGEX = 1;

	/**
	 * How the values of the KQIs of an element are combined.
	 */
	public enum Formula {
		/**
		 * The filter itself does not use this enum; it pairs each formula with the text shown for
		 * it.
		 */
		AVG("Average"), MAX("Maximum"), MIN("Minimum");

		private final String displayText;

		Formula(String displayText) {
			this.displayText = displayText;
		}

		public String getDisplayText() {
			return displayText;
		}
	}

	/**
	 * Meant to hold NAME or REGEX, but the constructor accepts any int.
	 */
	private final int filterType;

	private final String filterPattern;

	public ServiceElementFilter(int filterType, String filterPattern) {
		this.filterType = filterType;
		this.filterPattern = filterPattern;
	}

	public int getFilterType() {
		return filterType;
	}

	public String getFilterPattern() {
		return filterPattern;
	}
}

package com.valvalia.dd.rca.criteria;

import java.io.Serializable;

/**
 * The criteria of a diagnosis: how many paths (top N, at most the maximum count) and what ranks
 * them: the SLO state of the cause, its age (how late it was computed after its interval) and its
 * accuracy.
 */
public class CriteriaDescriptor implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Counts are kept as strings and parsed only in validateMaxTopN, which throws
	 * NumberFormatException for text that is not an int.
	 */
	private String topN = "3";

	private String maxTopCount = "10";

	private boolean sloSelected = true;

	private boolean ageSelected = true;

	private boolean accuracySelected = true;

	public String getTopN() {
		return topN;
	}

	public void setTopN(String topN) {
		this.topN = topN;
	}

	public String getMaxTopCountString() {
		return maxTopCount;
	}

	public void setMaxTopCountString(String maxTopCount) {
		this.maxTopCount = maxTopCount;
	}

	/**
	 * Brings the maximum count down to the one given when it is above it, and the top N with it.
	 */
	public void validateMaxTopN(String max) {
		// The limit only lowers the count, never raises it: max "5" with count "10" gives count
		// "5"; max "20" leaves "10".
		int limit = Integer.parseInt(max);
		if (Integer.parseInt(maxTopCount) > limit) {
			maxTopCount = max;
		}
		// Top N is then capped at the possibly lowered count: top "8", count "10", max "5" gives
		// top "5".
		if (Integer.parseInt(topN) > Integer.parseInt(maxTopCount)) {
			topN = maxTopCount;
		}
	}

	public boolean isSloSelected() {
		return sloSelected;
	}

	public void setSloSelected(boolean sloSelected) {
		this.sloSelected = sloSelected;
	}

	public boolean isAgeSelected() {
		return ageSelected;
	}

	public void setAgeSelected(boolean ageSelected) {
		this.ageSelected = ageSelected;
	}

	public boolean isAccuracySelected() {
		return accuracySelected;
	}

	public void setAccuracySelected(boolean accuracySelected) {
		this.accuracySelected = accuracySelected;
	}

	public String toString() {
		return "top " + topN + " of " + maxTopCount + (sloSelected ? " slo" : "") + (ageSelected ? " age" : "")
				+ (accuracySelected ? " accuracy" : "");
	}
}

package com.caldazo.util;

import java.util.ArrayList;

/**
 * Splits a text at each occurrence of a delimiter, keeping empty fields.
 */
public class FastTokenizer {

	private final String delimiter;

	public FastTokenizer(String delimiter) {
		this.delimiter = delimiter;
	}

	public ArrayList<String> parse(String text) {
		ArrayList<String> fields = new ArrayList<String>();
		int start = 0;
		int end;
		// Keeps empty fields: with "," the text "a,,b" gives ["a", "", "b"], "a," gives ["a", ""]
		// and "" gives [""].
		while ((end = text.indexOf(delimiter, start)) >= 0) {
			fields.add(text.substring(start, end));
			start = end + delimiter.length();
		}
		fields.add(text.substring(start));
		return fields;
	}
}

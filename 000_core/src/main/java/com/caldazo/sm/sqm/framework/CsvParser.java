package com.caldazo.sm.sqm.framework;

import org.apache.log4j.Logger;

import com.caldazo.sm.mediation.spi.parser.AsciiParser;
import com.caldazo.sm.mediation.spi.parser.ParsingException;
import com.caldazo.sm.mediation.spi.relation.RelationDefinition;
import com.caldazo.sm.mediation.spi.relation.TypeException;

/**
 * The CSV parser: values separated by commas, one row a line, empty lines skipped. With a
 * relation, the first line (the header) names the field of each column, matched to the relation
 * in any case; each row is written in the order of the relation's fields, as their types, and a
 * column the relation doesn't have is left out. Without a relation, each row is written as its
 * texts.
 */
public class CsvParser extends AsciiParser {

	private final RelationDefinition relation;

	private int[] columns;

	public CsvParser(Logger logger, RelationDefinition relation) {
		super(logger);
		this.relation = relation;
		setPrologue(relation != null);
	}

	/**
	 * Runs on the header line and fills columns before any row is read. Each entry is the
	 * relation's field index for that column, or negative when the relation has no such field.
	 * Names are trimmed; a repeated name maps two columns to the same field, so the later column
	 * wins.
	 */
	protected boolean canStart(int lineNo, String line) {
		String[] names = line.split(",", -1);
		columns = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			columns[i] = relation.lookupIndex(names[i].trim());
		}
		return true;
	}

	protected boolean processLine(int lineNo, String line) throws ParsingException {
		if (line.trim().length() == 0) {
			return false;
		}
		// The -1 limit keeps trailing empty values: "a,b," gives three values, not two.
		String[] values = line.split(",", -1);
		if (relation == null) {
			output.process(values);
			return true;
		}
		// A row shorter than the header leaves its missing fields null, and columns past the
		// header are ignored. Values are converted untrimmed; only header names are trimmed.
		Object[] row = new Object[relation.size()];
		for (int i = 0; i < values.length && i < columns.length; i++) {
			if (columns[i] >= 0) {
				try {
					row[columns[i]] = relation.convert(columns[i], values[i]);
				} catch (TypeException e) {
					// The conversion error is rethrown with the line number so a bad value can be
					// found in the file.
					throw new ParsingException("Line " + lineNo + ": " + e.getMessage());
				}
			}
		}
		output.process(row);
		return true;
	}
}

/*
 * Loads an SQL file as text, drops -- line comments, splits it at semicolons and turns each CREATE
 * TABLE statement into a Relation. The Relation keeps column order, and each column's
 * TypeDescriptor is chosen from the leading word of its type. Other statements are ignored, so a
 * file without tables yields an empty array.
 */
package com.caldazo.jdbc.relation.sql;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.jdbc.type.dictionary.TypeDescriptor;
import com.caldazo.jdbc.type.simple.DoubleDescriptor;
import com.caldazo.jdbc.type.simple.IntegerDescriptor;
import com.caldazo.jdbc.type.simple.LongDescriptor;
import com.caldazo.jdbc.type.simple.StringDescriptor;
import com.caldazo.jdbc.type.simple.TimeStampDescriptor;

/**
 * Reads the relations of the CREATE TABLE statements of an SQL file. The file is looked up under
 * the working directory, else on the class path. Column types: SMALLINT/INTEGER/INT, BIGINT,
 * DOUBLE PRECISION/REAL/FLOAT/NUMERIC/DECIMAL, CHAR/VARCHAR/TEXT, TIMESTAMP/DATE; other lines of
 * a table (PRIMARY KEY, CONSTRAINT, UNIQUE, FOREIGN KEY, CHECK) are skipped.
 */
public final class TableReader {

	/**
	 * Case-insensitive, with the dot crossing line ends; the greedy body runs to the statement's
	 * last closing parenthesis, so inner ones such as VARCHAR(20) stay in group 2.
	 */
	private static final Pattern CREATE = Pattern.compile("(?is)\\s*CREATE\\s+TABLE\\s+(\\w+)\\s*\\((.*)\\)\\s*");

	private TableReader() {
	}

	/**
	 * @throws IllegalArgumentException when the file is missing or holds a column of another type
	 */
	public static Relation[] readRelations(String sqlResource) {
		String text;
		try {
			text = read(sqlResource);
		} catch (IOException ex) {
			throw new IllegalArgumentException("Can't read the table definitions " + sqlResource + ": " + ex.getMessage(), ex);
		}
		ArrayList relations = new ArrayList();
		// Comments go first so a semicolon inside a -- comment cannot end a statement.
		String[] statements = text.replaceAll("--[^\n]*", "").split(";");
		for (int i = 0; i < statements.length; i++) {
			Matcher m = CREATE.matcher(statements[i]);
			if (m.matches()) {
				relations.add(readRelation(sqlResource, m.group(1), m.group(2)));
			}
		}
		return (Relation[]) relations.toArray(new Relation[relations.size()]);
	}

	private static Relation readRelation(String sqlResource, String table, String body) {
		ArrayList names = new ArrayList();
		ArrayList types = new ArrayList();
		// Splits at commas not followed by a ')' before any '(', so NUMERIC(10,2) stays one
		// column: its comma sees ')' first.
		String[] lines = body.split(",(?![^(]*\\))");
		for (int i = 0; i < lines.length; i++) {
			String[] words = lines[i].trim().split("\\s+", 2);
			String first = words[0].toUpperCase();
			if (first.equals("PRIMARY") || first.equals("CONSTRAINT") || first.equals("UNIQUE")
					|| first.equals("FOREIGN") || first.equals("CHECK")) {
				continue;
			}
			// A line holding only a name gets the empty type, which no prefix matches, so it is
			// rejected.
			String type = words.length > 1 ? words[1].toUpperCase() : "";
			TypeDescriptor descriptor = descriptor(type);
			if (descriptor == null) {
				throw new IllegalArgumentException(sqlResource + ": column " + table + "." + words[0] + " has an unknown type '" + type + "'");
			}
			names.add(words[0]);
			types.add(descriptor);
		}
		return new Relation(table, (String[]) names.toArray(new String[names.size()]),
				(TypeDescriptor[]) types.toArray(new TypeDescriptor[types.size()]));
	}

	private static TypeDescriptor descriptor(String type) {
		// Types match by prefix of the upper-cased rest of the line, so VARCHAR(40) NOT NULL gives
		// a StringDescriptor and DOUBLE PRECISION a DoubleDescriptor.
		if (type.startsWith("BIGINT")) {
			return new LongDescriptor();
		}
		if (type.startsWith("INT") || type.startsWith("SMALLINT")) {
			return new IntegerDescriptor();
		}
		if (type.startsWith("DOUBLE") || type.startsWith("REAL") || type.startsWith("FLOAT")
				|| type.startsWith("NUMERIC") || type.startsWith("DECIMAL")) {
			return new DoubleDescriptor();
		}
		if (type.startsWith("VARCHAR") || type.startsWith("CHAR") || type.startsWith("TEXT")) {
			return new StringDescriptor();
		}
		if (type.startsWith("TIMESTAMP") || type.startsWith("DATE")) {
			return new TimeStampDescriptor();
		}
		return null;
	}

	private static String read(String resource) throws IOException {
		File file = new File(resource);
		// A regular file under the working directory wins over a class path resource of the same
		// name; getResourceAsStream gives null when neither exists.
		InputStream in = file.isFile() ? new FileInputStream(file) : TableReader.class.getClassLoader().getResourceAsStream(resource);
		if (in == null) {
			throw new IOException("no such file");
		}
		try {
			StringBuffer text = new StringBuffer();
			Reader reader = new InputStreamReader(in, "UTF-8");
			char[] buffer = new char[4096];
			// read gives -1 at end of stream, which ends the loop.
			for (int n; (n = reader.read(buffer)) > 0;) {
				text.append(buffer, 0, n);
			}
			return text.toString();
		} finally {
			in.close();
		}
	}
}

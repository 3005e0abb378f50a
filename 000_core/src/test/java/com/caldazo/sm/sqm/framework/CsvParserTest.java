package com.caldazo.sm.sqm.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.caldazo.sm.mediation.spi.parser.ParsingException;
import com.caldazo.sm.mediation.spi.pipe.Pipe;
import com.caldazo.sm.mediation.spi.raw.LocalFileData;

/**
 * The CSV parser of the data sources: the header decides which field each column fills, in the
 * order of the context's relation and as its types; a value that doesn't read as its type fails the
 * file at its line, and the output is closed all the same.
 */
public class CsvParserTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<String> rows = new ArrayList<String>();

	private final Pipe pipe = new Pipe() {
		public void open() {
			rows.add("open");
		}

		public void process(Object[] row) {
			rows.add(Arrays.toString(row));
		}

		public void close() {
			rows.add("close");
		}
	};

	private CsvParser parser(String text) throws Exception {
		// TemporaryFolder.newFile fails if the name already exists, so each test calls this once.
		File file = folder.newFile("A20240101.1200-1215_cells.csv");
		Engines.write(file, text);
		CsvParser parser = new CsvParser(Logger.getLogger(CsvParserTest.class), new ContextRelation("CELLKPI",
				"CELL,ATTEMPTS:double,FAILURES:long"));
		parser.setOutput(pipe);
		return parser;
	}

	@Test
	public void columnsGoToTheFieldsTheHeaderNames() throws Exception {
		// OTHER is not in the relation and is dropped. The empty line gives no row, and the empty
		// FAILURES gives null. Values come out in relation order: CELL, ATTEMPTS, FAILURES.
		String file = "FAILURES,OTHER,CELL,ATTEMPTS\n3,x,CELL-001,120\n\n,y,CELL-002,98.5\n";
		parser(file).parse(new LocalFileData(new File(folder.getRoot(), "A20240101.1200-1215_cells.csv")));
		assertEquals("[open, [CELL-001, 120.0, 3], [CELL-002, 98.5, null], close]", rows.toString());
	}

	@Test
	public void valueOfAnotherTypeFailsTheFileAtItsLine() throws Exception {
		// The header has no FAILURES, so that field stays null in every row.
		CsvParser parser = parser("CELL,ATTEMPTS\nCELL-001,120\nCELL-002,many\n");
		try {
			parser.parse(new LocalFileData(new File(folder.getRoot(), "A20240101.1200-1215_cells.csv")));
			fail("parsed");
		} catch (ParsingException e) {
			assertEquals("Line 3: ATTEMPTS is not a double: many", e.getMessage());
		}
		// The row before the bad one has already been passed on, and the output is closed after
		// the failure as well.
		assertEquals("[open, [CELL-001, 120.0, null], close]", rows.toString());
	}
}

package com.caldazo.sm.sqm.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.caldazo.sm.mediation.spi.raw.LocalFileData;
import com.caldazo.sm.mediation.spi.raw.RawData;
import com.caldazo.sm.mediation.spi.raw.RawDataListener;

/**
 * The interval of a pushed file comes from its 3GPP name, in the data source's time zone: a data
 * source in UTC seen from Paris in winter; an end at midnight is on the next day; another name is
 * dropped.
 */
public class FileNamePreprocessorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The tests change the JVM default zone, so it is saved here and restored after each test.
	 */
	private final TimeZone local = TimeZone.getDefault();

	private RawData out;

	@After
	public void restoreZone() {
		TimeZone.setDefault(local);
	}

	private RawData preprocess(String name) throws Exception {
		FileNamePreprocessor preprocessor = new FileNamePreprocessor(new DataSourceTimeConverter(TimeZone.getTimeZone("UTC")));
		preprocessor.setListener(new RawDataListener() {
			public void newData(RawData data) {
				out = data;
			}

			public void noMoreData() {
			}
		});
		// Reset so that a dropped file gives null and not the result of the call before.
		out = null;
		preprocessor.newData(new LocalFileData(folder.newFile(name)));
		return out;
	}

	@Test
	public void intervalOfTheNameInTheDataSourceZone() throws Exception {
		// In January, Paris is UTC+1, so 12:00 UTC shows as 13:00 CET.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
		RawData data = preprocess("A20240101.1200-1215_cells.csv");
		assertEquals("A20240101.1200-1215_cells.csv", data.getId());
		assertEquals("[Mon Jan 01 13:00:00 CET 2024, Mon Jan 01 13:15:00 CET 2024]", data.getLocalTimeInterval().toString());
		// The end 0000 means midnight of the next day, 2024-01-01 00:00 UTC, which is 01:00 CET.
		// The start 23:45 UTC on 2023-12-31 is 00:45 CET.
		assertEquals("[Mon Jan 01 00:45:00 CET 2024, Mon Jan 01 01:00:00 CET 2024]", preprocess(
				"A20231231.2345-0000_cells.csv").getLocalTimeInterval().toString());
		// A name that is not 3GPP is dropped without calling the listener.
		assertNull(preprocess("notes.txt"));
	}
}

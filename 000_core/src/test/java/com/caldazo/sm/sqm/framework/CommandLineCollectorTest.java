/*
 * A command collector is built from settings naming two commands: one reads a file in a temporary
 * folder through a ${file} parameter, and one reads a file that isn't there. The first command's
 * output goes through a CSV parser into a pipe that records each row, and the second command must
 * throw.
 */
package com.caldazo.sm.sqm.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.caldazo.sm.mediation.spi.batch.BatchProcessor.BatchProcessingException;
import com.caldazo.sm.mediation.spi.collector.cmdline.CmdLineCollector;
import com.caldazo.sm.mediation.spi.pipe.Pipe;

/**
 * The command line collector of a data source: the output of the command, its parameters put in,
 * is parsed; a command that fails fails the batch.
 */
public class CommandLineCollectorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void outputOfTheCommandIsParsedAndAFailingCommandFailsTheBatch() throws Exception {
		Engines.write(new File(folder.getRoot(), "counters.csv"), "CELL,ATTEMPTS\nCELL-001,120\n");
		Properties settings = new Properties();
		// The test relies on the commands running in this folder, which is how cat finds
		// counters.csv by its bare name.
		settings.setProperty("command.dir", folder.getRoot().getPath());
		settings.setProperty("command.counters", "cat ${file}");
		settings.setProperty("command.broken", "cat missing.csv");
		FrameworkComponents components = new FrameworkComponents(new DataSourceSettings("test", settings),
				new HashMap<String, ContextRelation>());
		final List<String> rows = new ArrayList<String>();
		CsvParser parser = new CsvParser(Logger.getLogger(CommandLineCollectorTest.class), new ContextRelation("CELLKPI",
				"CELL,ATTEMPTS:double"));
		parser.setOutput(new Pipe() {
			public void open() {
			}

			public void process(Object[] row) {
				rows.add(row[0] + "=" + row[1]);
			}

			public void close() {
			}
		});
		CmdLineCollector collector = components.getCmdLineCollector();
		// Fills ${file} of the counters command before it is activated.
		collector.updateCmdParameter("counters", "file", "counters.csv");
		collector.activate("counters", parser);
		collector.process();
		// ATTEMPTS is typed double, so 120 comes out as 120.0.
		assertEquals("[CELL-001=120.0]", rows.toString());
		collector.activate("broken", parser);
		try {
			collector.process();
			fail("processed");
		} catch (BatchProcessingException e) {
			// The failure is not reported as the end of the data.
			assertEquals(false, e.getNoMoreData());
		}
	}
}

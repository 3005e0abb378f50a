/*
 * The fixture starts the environment and the framework, and clears stored values of both
 * intervals. It writes two files outside the collection directory, moves both in before the first
 * trigger, then waits only for the good file to go. The test then reads kqi_snapshot for both
 * intervals.
 */
package com.caldazo.sm.sqm.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The engines server on a push data source with the sample models: a file whose third row is
 * bad fails its batch after two good rows, and the file of the next interval, taken at the same
 * trigger, gives values of its own rows only.
 */
public class FailedBatchTest {

	private static final String GOOD = "'2024-01-03 12:15:00'";

	private static AdapterFramework framework;

	@BeforeClass
	public static void start() throws Exception {
		Engines.startCells("failed");
		// Clears rows of both intervals left by earlier runs, so the empty result for 12:00 speaks
		// for this run.
		Engines.execute("DELETE FROM kqi_snapshot WHERE starttime >= '2024-01-03 12:00:00' AND starttime <= " + GOOD);
		framework = new AdapterFramework();
		framework.init(null, new String[] { "test" });
		framework.start();
		String h = "TIME,CELL,ATTEMPTS,FAILURES,AVAILABILITY\n";
		// CELL-003's attempts, abc, can't be read as a double, so this file's batch fails after
		// reading CELL-001 and CELL-002.
		Engines.write(new File(Engines.home, "A20240103.1200-1215_cells.csv"), h
				+ "20240103120000,CELL-001,100,1,99\n20240103120000,CELL-002,100,1,99\n20240103120000,CELL-003,abc,1,99\n");
		Engines.write(new File(Engines.home, "A20240103.1215-1230_cells.csv"), h
				+ "20240103121500,CELL-001,100,10,90\n20240103121500,CELL-002,100,20,80\n");
		final File in = new File(Engines.home, "in");
		in.mkdirs();
		assertTrue(new File(Engines.home, "A20240103.1200-1215_cells.csv").renameTo(new File(in, "A20240103.1200-1215_cells.csv")));
		assertTrue(new File(Engines.home, "A20240103.1215-1230_cells.csv").renameTo(new File(in, "A20240103.1215-1230_cells.csv")));
		assertTrue("good file processed", Engines.waitFor(new Engines.Condition() {
			public boolean holds() {
				return !new File(in, "A20240103.1215-1230_cells.csv").exists();
			}
		}));
	}

	@AfterClass
	public static void stop() {
		if (framework != null) {
			framework.shutdown();
		}
		Engines.stop();
	}

	@Test
	public void batchAfterAFailedOneHasTheValuesOfItsOwnRows() throws Exception {
		// Only the good file's rows count: failures 10 + 20 = 30 of 200 attempts at the site and
		// for all cells, and 100 × 30 / 200 = 15.00. Had the failed batch's two rows been added,
		// the sums would be 32 and 400.
		assertEquals("[CellFailRate 2 101 15.00 200, CellFailures 1 1 10.00 100, CellFailures 1 2 20.00 100, "
				+ "CellFailures 2 101 30.00 200, CellFailures 3 1000 30.00 200]", Engines.query("SELECT m.modelname,"
				+ " k.rollupid, k.resid1, round(k.value::numeric, 2), k.weight FROM kqi_snapshot k JOIN sa_hst_kqimodel m"
				+ " ON m.modelpkuid = k.modelpkuid WHERE k.starttime = " + GOOD + " ORDER BY 1, 2, 3").toString());
		assertEquals("[]", Engines.query("SELECT value FROM kqi_snapshot WHERE starttime = '2024-01-03 12:00:00'").toString());
	}
}

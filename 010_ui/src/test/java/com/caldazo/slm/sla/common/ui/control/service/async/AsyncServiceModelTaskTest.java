/*
 * Checks that AsyncServiceModelTask fills an SLA from a service model. The monitor starts the
 * task, the test waits until the task has finished or failed, and then it reads the SLA's clauses.
 * The expected names keep the saved clause and drop the clause of another source. They also give
 * each model of the element a clause, adding " (1)" where the name is already taken.
 */
package com.caldazo.slm.sla.common.ui.control.service.async;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.gui.dialog.async.AsyncTask;
import com.caldazo.gui.dialog.async.AsyncTaskMonitor;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.ui.SlaUiFixture;

/**
 * The clauses of an SLA made from the service model UiTestService (element Web: the model
 * UiTestRespTime and the models whose names contain "avail").
 */
public class AsyncServiceModelTaskTest {

	@BeforeClass
	public static void start() throws Exception {
		SlaUiFixture.start();
	}

	@Test
	public void oneClausePerModelOfTheElementWithUniqueNames() throws Exception {
		final SlaBase sla = new SlaBase();
		Clause saved = new Clause();
		saved.setId(7);
		saved.setName("UiTestRespTime");
		sla.addClause(saved);
		// Made by the SLA with the source OtherModel; the expected names leave out "Old", so the
		// task removes this clause.
		Clause other = sla.makeClause();
		other.setName("Old");
		other.setSource("OtherModel");
		sla.addClause(other);

		final AsyncServiceModelTask task = new AsyncServiceModelTask("UiTestService", sla);
		final AsyncTaskMonitor monitor = new AsyncTaskMonitor(DesktopFixture.desktop().getDesktopFrame(), task, 0, 0, false);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				monitor.start();
			}
		});
		// Waiting for failure as well ends the wait on either outcome; the assertion after it then
		// tells the two apart.
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return task.getTaskResult() == AsyncTask.TASK_FINISHED || task.getTaskResult() == AsyncTask.TASK_FAILED;
			}
		});
		assertEquals(AsyncTask.TASK_FINISHED, task.getTaskResult());
		List<String> names = new ArrayList<String>();
		for (Clause clause : sla.getClauses()) {
			names.add(clause.getName());
		}
		assertEquals("[UiTestRespTime, UiTestRespTime (1), UiTestDbAvail, UiTestWebAvail]", sortTail(names).toString());
		Clause generated = sla.getClauses().get(1);
		assertEquals("Web", generated.getSource());
		assertEquals("Cell", generated.getResourceType());
		assertEquals("UiTestRespTime", generated.getKqiModelName());
	}

	/** The generated clauses after the first in name order (the cache gives the models in any order). */
	private static List<String> sortTail(List<String> names) {
		// Needs at least two names, or subList throws. For [A, A (1), X, B], the tail [X, B] is
		// sorted, giving [A, A (1), B, X].
		List<String> tail = new ArrayList<String>(names.subList(2, names.size()));
		java.util.Collections.sort(tail);
		List<String> result = new ArrayList<String>(names.subList(0, 2));
		result.addAll(tail);
		return result;
	}
}

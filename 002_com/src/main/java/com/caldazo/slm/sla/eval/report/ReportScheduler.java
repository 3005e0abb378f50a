/*
 * Runs a background thread that produces periodic SLA reports. Report specs parsed from a file are
 * matched with their latest persisted schedule rows, given a time window and a run time, and kept
 * sorted so the earliest run comes first. When a report falls due, the SLAs selected for its
 * window are read from the SLA management session. They are turned into per-clause ReportProcessor
 * subscribers of an RPKQIRouter and per-SLA SLAReportProcessor aggregators, and the feeder
 * schedules selects over the window into the router. Schedule status, catalog entries and expiry
 * are written as prepared statements on the shared Spooler and made durable with flush.
 */
package com.caldazo.slm.sla.eval.report;

import com.caldazo.db.jdbc.uid.KeyGenerator;
import com.caldazo.db.persist.uid.HiLoKeyGenerator;
import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.jdbc.relation.sql.TableReader;
import com.caldazo.jdbc.type.dictionary.TypeDescriptor;
import com.caldazo.jdbc.type.simple.IntegerDescriptor;
import com.caldazo.jdbc.type.simple.LongDescriptor;
import com.caldazo.jdbc.type.simple.StringDescriptor;
import com.caldazo.jdbc.type.simple.TimeStampDescriptor;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.persist.spooler.Spooler;
import com.caldazo.persist.spooler.SpoolerContext;
import com.caldazo.persist.spooler.SpoolerHandler;
import com.caldazo.persist.spooler.SpoolerMap;
import com.caldazo.service.OMException;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.spi.registrar.SessionLocator;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.SlaView;
import com.caldazo.slm.sla.common.spi.util.schedule.builder.ScheduleBuilder;
import com.caldazo.slm.sla.common.spi.util.schedule.builder.ScheduleComponent;
import com.caldazo.slm.sla.eval.monitor.Rule;
import com.caldazo.slm.sla.eval.monitor.RuleBuilder;
import com.caldazo.slm.sla.slam.SlaManagementException;
import com.caldazo.slm.sla.slam.service.spi.session.SlaManagementLocal;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.slm.sla.slam.service.spi.transfer.LifecycleScope;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaClause;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaFilter;
import com.caldazo.sm.kqims.kqifeed.RPKQIFeeder;
import com.caldazo.sm.kqims.kqifeed.RPKQIRouter;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

public class ReportScheduler extends Thread {

	/**
	 * Supplies connections and the registered statements; writes here go through persistPrepared
	 * or persistDirect and are followed by flush.
	 */
	private final Spooler spooler;

	private final CTLogger trace = LoggingManager.getLogger(this.getClass());
	private static final LongDescriptor longDescriptor = new LongDescriptor();
	private static final IntegerDescriptor integerDescriptor = new IntegerDescriptor();
	private static final StringDescriptor stringDescriptor = new StringDescriptor();
	private static final TimeStampDescriptor timestampDescriptor = new TimeStampDescriptor();
	/**
	 * Scratch calendar shared by setTime and both reschedule methods; setTime changes only
	 * time-of-day fields, so callers set the date first.
	 */
	private final Calendar calendar = Calendar.getInstance();
	/**
	 * Picks, for each report_id, the row with the greatest starttime, i.e. the most recent window
	 * recorded for that report; loadSchedules reads columns 1 to 5 by position in this order.
	 */
	private static final String SELECT_STATEMENT = "SELECT S.report_id, S.starttime, S.endtime, S.evaltime, S.status FROM slm_slarepschedule S, " +
	 "(SELECT report_id, max(starttime) ms FROM slm_slarepschedule GROUP BY report_id) S1 WHERE S.report_id = S1.report_id AND S.starttime = ms";

	/**
	 * Detaches a failed window's catalog rows by setting report_id to 0 rather than deleting them;
	 * DELETE_SCHEDULE reuses the same id, start and end descriptors.
	 */
	private static final String DELETE_FAILED = "UPDATE slm_slarepcatalog SET report_id = 0 WHERE report_id = ? AND starttime = ? AND endtime = ?";
	private static final TypeDescriptor[] deleteFailedDescriptors = new TypeDescriptor[] { 
		longDescriptor, timestampDescriptor, timestampDescriptor};
	private final int deleteFailedReport;

	private static final String DELETE_SCHEDULE = "DELETE FROM slm_slarepschedule WHERE report_id = ? AND starttime = ? AND endtime = ?";
	private final int deleteFailedSchedule;

	/**
	 * The literal status 1 equals REPORT_PROGRESS, so a window is inserted as in progress when it
	 * starts.
	 */
	private static final String INSERT_SCHEDULE = "INSERT INTO slm_slarepschedule VALUES (?, ?, ?, ?, 1)";
	private static final TypeDescriptor[] insertDescriptors = new TypeDescriptor[] { 
		longDescriptor, timestampDescriptor, timestampDescriptor, timestampDescriptor};
	private final int insertStartedSchedule;

	private static final String UPDATE_SCHEDULE = "UPDATE slm_slarepschedule SET status = ? WHERE report_id = ? AND starttime = ?";
	private static final TypeDescriptor[] updateDescriptors = new TypeDescriptor[] { 
		integerDescriptor, longDescriptor, timestampDescriptor};
	private final int updateCompletedSchedule;

	/**
	 * Detaches one report's catalog rows older than a cutoff; processReport uses it only when the
	 * report's retain value is positive.
	 */
	private static final String EXPIRE_CATALOG = "UPDATE slm_slarepcatalog SET report_id = 0 WHERE report_id = ? AND starttime < ?";
	private static final TypeDescriptor[] expireCatalogDescriptors = new TypeDescriptor[] { 
		longDescriptor, timestampDescriptor};
	private final int expireCatalog;

	/**
	 * Deletes schedule rows of every report whose evaltime is before the cutoff, regardless of
	 * report_id.
	 */
	private static final String EXPIRE_SCHEDULE = "DELETE FROM slm_slarepschedule WHERE evaltime < ?";
	private static final TypeDescriptor[] expireScheduleDescriptors = new TypeDescriptor[] { 
		timestampDescriptor};
	private final int expireSchedule;


	/**
	 * Values stored both in slm_slarepschedule.status and in ReportSpecs.status; reschedule has
	 * cases for WAITING, COMPLETED and EMPTY, while removeFailedReports looks for PROGRESS.
	 */
	public final static int REPORT_WAITING = 0;
	public final static int REPORT_PROGRESS = 1;
	public final static int REPORT_COMPLETED = 2;
	public final static int REPORT_EMPTY = 3;

	/**
	 * Kept sorted by scheduledAt after construction and after every processed report, so run only
	 * needs to look at index 0.
	 */
	private ReportSpecs reports[]; 
	private RComparator comparator = new RComparator();

	/**
	 * Monitor that run waits on while the report array is empty.
	 */
	private final Object lock = new Object();
	private SlaManagementLocal slaManager;

	/**
	 * SLA-level handlers; the clause variants below write different record classes into the same
	 * tables.
	 */
	private final SpoolerHandler summary;
	private final SpoolerHandler levelSummary;
	private final SpoolerHandler clauseSummary;
	private final SpoolerHandler clauseLevelSummary;

	private final SpoolerHandler interval;
	private final SpoolerHandler intervalLevel;
	private final SpoolerHandler clauseInterval;
	private final SpoolerHandler clauseIntervalLevel;

	/**
	 * Writes one CatalogData row for each SLA prepared in a report run.
	 */
	private final SpoolerHandler catalogHandler;

	/**
	 * Supplies the id that links an SLA's catalog row with all of its processors for one run.
	 */
	private final KeyGenerator keyGenerator;
	private final RuleBuilder ruleBuilder = new RuleBuilder();

	private final RPKQIFeeder feeder;
	private final RPKQIRouter router;

	/**
	 * Sixty days in milliseconds: 3600*1000 is an hour, times 24 a day, times 60 gives
	 * 5,184,000,000, which exceeds the int range, so the long suffix matters.
	 */
	private final long EXPIRE_SCHEDULE_INTERVAL = 3600L*1000*24*60;

	/**
	 * Registers all statements and handlers before starting the spooler, then restores state:
	 * loadSchedules copies persisted windows and statuses into the parsed specs,
	 * removeFailedReports undoes windows left in progress, reschedule computes each next window,
	 * and the sort puts the earliest due first. The relation script is added to the spooler before
	 * SLM_SLAREPSCHEDULE and SLM_SLAREPCATALOG are looked up by name.
	 */
	ReportScheduler(String filename, Spooler spooler) {
		super("ReportScheduler");
		this.spooler = spooler;

		Relation relations[] = TableReader.readRelations("resources/session/snapshot/slm_reports.sql");
		spooler.addRelations(relations);
		reports = ReportSpecParser.parseReports(filename);

		feeder = new RPKQIFeeder(spooler.getSession(), 
			spooler.getConfig().getNumberOfReconnects(),
			spooler.getConfig().getReconnectDelay());

		router = new RPKQIRouter(spooler.getSession());

		Relation relation = spooler.getRelation("SLM_SLAREPSCHEDULE");
		Relation catRelation = spooler.getRelation("SLM_SLAREPCATALOG");

		SpoolerContext c;

		// Each context binds one SQL text to its parameter types through the insert slot; the
		// returned identifier is what persistPrepared later receives, including for these updates
		// and deletes.
		c = new SpoolerContext(relation, 1);
		c.setInsertPreparedStatementStr(DELETE_FAILED);
		c.setInsertPreparedStatementTypes(deleteFailedDescriptors);
		deleteFailedReport = spooler.registerPersistenceContext(c).getIdentifier();

		c = new SpoolerContext(relation, 1);
		c.setInsertPreparedStatementStr(DELETE_SCHEDULE);
		c.setInsertPreparedStatementTypes(deleteFailedDescriptors);
		deleteFailedSchedule = spooler.registerPersistenceContext(c).getIdentifier();

		c = new SpoolerContext(relation, 1);
		c.setInsertPreparedStatementStr(INSERT_SCHEDULE);
		c.setInsertPreparedStatementTypes(insertDescriptors);
		insertStartedSchedule = spooler.registerPersistenceContext(c).getIdentifier();

		c = new SpoolerContext(relation, 1);
		c.setInsertPreparedStatementStr(UPDATE_SCHEDULE);
		c.setInsertPreparedStatementTypes(updateDescriptors);
		updateCompletedSchedule = spooler.registerPersistenceContext(c).getIdentifier();

		c = new SpoolerContext(relation, 1);
		c.setInsertPreparedStatementStr(EXPIRE_SCHEDULE);
		c.setInsertPreparedStatementTypes(expireScheduleDescriptors);
		expireSchedule = spooler.registerPersistenceContext(c).getIdentifier();

		c = new SpoolerContext(catRelation, 1);
		c.setInsertPreparedStatementStr(EXPIRE_CATALOG);
		c.setInsertPreparedStatementTypes(expireCatalogDescriptors);
		expireCatalog = spooler.registerPersistenceContext(c).getIdentifier();


		keyGenerator = new HiLoKeyGenerator();
		SpoolerMap map = new SpoolerMap(spooler, null);

		catalogHandler = map.registerDirect(CatalogData.class, "slm_slarepcatalog");

		summary = map.registerDirect(BaseData.class, "slm_slarepsummary");
		levelSummary = map.registerDirect(BaseStateData.class, "slm_slarepstatesummary");
		clauseSummary = map.registerDirect(ClauseBaseData.class, "slm_slarepsummary");
		clauseLevelSummary = map.registerDirect(ClauseBaseStateData.class, "slm_slarepstatesummary");
		interval = map.registerDirect(BaseData.class, "slm_slarepdata");
		intervalLevel = map.registerDirect(BaseStateData.class, "slm_slarepstatedata");
		clauseInterval = map.registerDirect(ClauseBaseData.class, "slm_slarepdata");
		clauseIntervalLevel = map.registerDirect(ClauseBaseStateData.class, "slm_slarepstatedata");

		// Started before loadSchedules, which borrows a connection from the spooler.
		spooler.start();
		loadSchedules(reports);
		removeFailedReports(reports);
		reschedule(reports);
		Arrays.sort(reports, comparator);
	}

	/**
	 * Looks up the SLA management session once and caches it; a failed lookup is logged, returns
	 * false and leaves the field null, so the next call tries again.
	 */
	private boolean initSlaManager() {
		if (slaManager != null)
			return true;

		try {
			SessionLocator locator = SessionRegistrar.getSessionRegistrar();
			slaManager = (SlaManagementLocal) locator.lookupSession("sla.management", "default");
			return true;
		}
		catch (Exception ex) {
			trace.error(ex);
			return false;
		}
	}

	/**
	 * Scheduler loop: waits while no reports exist, sleeps until the earliest scheduledAt, and
	 * once that is due processes reports[0], computes its next window and re-sorts. An interrupted
	 * sleep just loops and recomputes the delay. One report is handled per pass, so several
	 * overdue reports run one after another in scheduledAt order.
	 */
	public void run() {

		for(;;) {

			synchronized (lock) {
				while (reports.length == 0) {
					try {
						lock.wait();
					}
					catch (Exception _ex) {}
				}
			}

			long now = System.currentTimeMillis();
			// Zero or negative means the report is already overdue, for example after a restart,
			// so it runs at once.
			long sleept = reports[0].scheduledAt - now;

			if ( sleept > 0) {
				if (trace.isDebug1On())
					trace.debug1("Waiting to execute " + reports[0].name + " at " + 
						new Date(reports[0].scheduledAt));
				try {
					Thread.sleep(sleept);
				}
				catch (Exception _ex) {}
			}
			else {
				processReport(reports[0]);
				reschedule(reports[0]);
				Arrays.sort(reports, comparator);

			}
		}

	}

	/**
	 * Generates one report window. A WAITING report is first recorded as in progress and flushed,
	 * so an interrupted run leaves a PROGRESS row that removeFailedReports removes on the next
	 * start.
	 */
	private void processReport(ReportSpecs report) {

		trace.trace(10, 
			new Object[] { report.name, report.reportStart, report.reportEnd });

		if (report.status == REPORT_WAITING) {
			spooler.persistPrepared(insertStartedSchedule, report.getInsertArguments());
			spooler.flush();
			report.status = REPORT_PROGRESS;
		}

		// Sla state filter must select pended SLAs also.
		SlaView view = SlaView.VIEW_MAXIMUM;
		LifecycleScope scope = new LifecycleScope();

		scope.add(Lifecycle.MONITORED);
		scope.add(Lifecycle.TERMINATED);
		scope.add(Lifecycle.TERMINATING);
		scope.add(Lifecycle.PENDING);
		scope.add(Lifecycle.TPENDING);
		scope.add(Lifecycle.TMONITORED);

		SlaFilter filter = new SlaFilter(scope, new ArrayList());

		filter.setSelectionInterval(report.reportStart, report.reportEnd);

		EntityValueIterator iterator = null;
		ArrayList sla = new ArrayList();

		// Retry every five minutes until the SLAs could be read
		while (true) {
			// A failed session lookup, or one of the three caught exceptions from getSlas, falls
			// through to the five-minute sleep; only a complete read reaches the break. Other
			// runtime exceptions are not caught and leave processReport.
			if (initSlaManager()) {
				try {
					sla.clear();
					iterator = slaManager.getSlas(filter, SlaView.VIEW_MAXIMUM);
					for (;;) {
						// SLAs are fetched in pages of 512 until an empty page is returned;
						// partial pages from a failed attempt are cleared before the retry.
						EntityValue i[] = iterator.getNext(512);
						if (i.length == 0) 
							break;
						sla.addAll(Arrays.asList(i));							
					};
					break;
				}
				catch (OMException ex) {
					trace.error(7, ex);
				}
				catch (SlaManagementException ex) {
					trace.error(7, ex);
				}
				catch (RemoteException ex) {
					trace.error(7, ex);
				}
				finally {
					try {
						if (iterator != null)
							iterator.release();
					}
					catch (Exception ex) {
						trace.error(ex);
					}
				}
			}
			try {
				Thread.sleep(5*60*1000);
			}
			catch (Exception ex) {}
		}

		// With no SLAs the window is marked REPORT_EMPTY and no catalog or data rows are written;
		// reschedule treats EMPTY like COMPLETED.
		if (sla.size() == 0) {
			trace.trace(8, 
				new Object[] { report.name, report.reportStart, report.reportEnd });
			spooler.persistPrepared(updateCompletedSchedule, report.getUpdateArguments(REPORT_EMPTY));
			spooler.flush();
			return;
		}

		//intializing router
		router.setReportInterval(report.reportStart, report.reportEnd);

		// Prepare SLAS for processing 
		ArrayList processors = new ArrayList();
		// Every SLA registers its clause processors with the router before router.initialize runs.
		for (int i = 0; i < sla.size(); i++) {
			prepareSla((Sla) sla.get(i), report, processors);
		}

		router.initialize();
		// A negative result flushes pending writes, passes this window to removeFailed and
		// terminates the JVM with status 1.
		int rc = feeder.scheduleSelects(report.reportStart, report.reportEnd, router);
		if (rc < 0) {
			spooler.flush();
			removeFailed(report);
			System.exit(1);
		}

		// Processors are flushed only after scheduleSelects returns, so their output covers the
		// whole window.
		for (int i = 0; i < processors.size(); i++) {
			SLAReportProcessor p = (SLAReportProcessor) processors.get(i);
			p.flush();
		}

		router.printStats();

		trace.trace(11, 
			new Object[] { report.name, report.reportStart, report.reportEnd });
		// The completed mark, optional catalog expiry and schedule expiry all go out in the final
		// flush.
		spooler.persistPrepared(updateCompletedSchedule, report.getUpdateArguments(REPORT_COMPLETED));

		// If the report has a retention period, expire older catalog entries
		if (report.retain > 0) {
			spooler.persistPrepared(expireCatalog, report.getExpireArguments());
		}

		// On every completed run, schedule rows of all reports whose evaltime is more than sixty
		// days before now are deleted.
		spooler.persistPrepared(expireSchedule, 
			new Object[] { new Date(System.currentTimeMillis() - EXPIRE_SCHEDULE_INTERVAL)});

		spooler.flush();

	}

	/**
	 * Per-SLA scratch state for prepareSla: current clause rules and mask, the shared schedule
	 * access, id and time step, the ReportProcessors built so far, and two level sets, levels for
	 * clause maps and globalLevels for the SLA processor.
	 */
	static class ParserData {

		Rule rules[];
		int mask;
		String modelName;
		ArrayList processors = new ArrayList();
		ReportScheduleAccess schedule;
		Long id;
		HashSet globalLevels = new HashSet();
		HashSet levels = new HashSet();
		TimeStep step;
		int maxLevel;

		/**
		 * Maps rule levels to dense indexes: -1 and 0 are always added, the distinct levels are
		 * sorted, maxLevel becomes their count, and ret[level + 1] holds each level's position,
		 * with -1 in unused slots. Example: levels {2, 0, -1} sort to [-1, 0, 2], maxLevel is 3
		 * and ret is [0, 1, -1, 2]. A level below -1 would index outside the array.
		 */
		int[] getRules() {
			levels.add(new Integer(0));
			levels.add(new Integer(-1));

			int used[] = new int[levels.size()];
			Iterator it = levels.iterator();
			int i = 0;

			while (it.hasNext()) {
				Integer value = (Integer) it.next();
				used[i++] = value.intValue();
			}

			maxLevel = used.length;
			Arrays.sort(used);
			int ret[] = new int[used[used.length-1] + 2];
			Arrays.fill(ret, -1);

			for (i = 0; i < used.length; i++) {
				ret[used[i] + 1] = i;
			}

			return ret;
		}

		/**
		 * Adds every rule's level to levels; the set is not cleared between clauses, so a later
		 * clause's map also holds earlier clauses' levels.
		 */
		void updateRules() {
			for (int i = 0; i < rules.length; i++) {
				levels.add(new Integer(rules[i].level));
			}
		}
	}



	/**
	 * Builds the processors for one SLA and records its catalog entry. For each clause, rules are
	 * built, and a null rule set returns false before the SLA processor and catalog row exist.
	 * Each clause element gets a ReportProcessor, indexed by its position in the list and
	 * subscribed to the router under the clause's model and resource names. The combined levels
	 * then give the map for the SLAReportProcessor appended to targets.
	 */
	boolean prepareSla(Sla sla, ReportSpecs report, ArrayList targets) {

		ParserData data = new ParserData();
		ScheduleBuilder scheduleBuilder = new ScheduleBuilder();
		ScheduleComponent[] scheduleComponents = scheduleBuilder
		.parseSchedule(sla.getName(), sla.getScheduleList());

		data.schedule = new ReportScheduleAccess(scheduleComponents, report.reportStart.getTime(),
			report.reportEnd.getTime());
		data.id = new Long(keyGenerator.generateKey());
		data.step = new TimeStep(report.reportStart.getTime(), report.reportEnd.getTime(),
			report.granularityUnit, report.granularity);

		for (int i = 0; i < sla.getClauses().size(); i++) {

			SlaClause clause = (SlaClause) sla.getClauses().get(i);
			data.rules = ruleBuilder.getRules(sla.getName(), clause);

			if (data.rules == null)
				return false;

			data.mask = ruleBuilder.getMask();
			data.updateRules();
			data.globalLevels.addAll(data.levels);
			// Computed after updateRules so the map includes this clause's levels; getRules also
			// sets the maxLevel handed to the processors below.
			int levelMap[] = data.getRules();

			data.modelName = clause.getKqiModelName();
			Iterator<ClauseElement> it = clause.iterator(true);

			while (it.hasNext()) {
				ClauseElement obj = (ClauseElement) it.next();
				// The subscriber name is the model name, a colon and the element's resources.
				String resource = "";
				// Example: resources named a and b with model m give resource "a,b" and name
				// "m:a,b"; an element without resources gives "m:".
				for (int j = 0; j < obj.getResources().length; j++) {
					resource += (j == 0 ? "" : ",") + obj.getResources()[j].getName();
				}
				String name = data.modelName + ":" + resource;
				ReportProcessor proc =  new ReportProcessor(name, data.id, new Long(obj.getId()), 
					data.rules, ruleBuilder.getContext(), data.step, data.mask, 
					data.schedule, data.processors.size(), data.maxLevel, levelMap, 
					clauseInterval, clauseIntervalLevel, clauseSummary,
					clauseLevelSummary, trace);
				data.processors.add(proc);
				router.addSubscriber(data.modelName, resource, clause.getResourceType(),
					obj.getRollupLevel().getId(), proc);
			}

		}

		ReportProcessor processors[] = new ReportProcessor[data.processors.size()]; 
		data.processors.toArray(processors);
		// Switching to the SLA-wide set makes getRules recompute maxLevel and the map over the
		// levels of every clause.
		data.levels = data.globalLevels;
		int levelMap[] = data.getRules();

		SLAReportProcessor slaProcessor = new SLAReportProcessor(data.id, processors, 
			data.maxLevel, levelMap, data.step, interval, 
			intervalLevel, summary, levelSummary);

		targets.add(slaProcessor);
		CatalogData catalogRecord = new CatalogData(sla, data.id, report);
		catalogHandler.persistDirect(catalogRecord);
		return true;
	}


	/**
	 * Sets only the time-of-day fields from report.starttime and keeps the calendar's date;
	 * seconds come from the remainder within the minute, and milliseconds are cleared.
	 */
	void setTime(ReportSpecs report) {
		// starttime is milliseconds from midnight; 30600000 (8:30) gives hour 8, minute 30, second
		// 0, millisecond 0.
		calendar.set(Calendar.HOUR_OF_DAY, (int) (report.starttime/3600000));
		calendar.set(Calendar.MINUTE, (int) ((report.starttime%3600000)/60000)); 
		calendar.set(Calendar.SECOND, (int) ((report.starttime%60000)/1000)); 
		calendar.set(Calendar.MILLISECOND, 0);
	}

	void reschedule(ReportSpecs reports[]) {
		for (int i = 0; i < reports.length; i++) {
			reschedule(reports[i]);
		}
	}

	/**
	 * Chooses one report's next window and run time. WAITING searches backwards for the latest
	 * period that has fully ended; COMPLETED and EMPTY step forward a month, a week or a day from
	 * the previous start. A status with no case, such as REPORT_PROGRESS, keeps the current
	 * window. Every path then sets status WAITING and scheduledAt to reportEnd plus the delay.
	 */
	void reschedule(ReportSpecs report) {

		long now = System.currentTimeMillis();

		switch (report.status) {

			case REPORT_WAITING : {

				// Report not processed yet.

				long start;
				long end;

				// An unparsable startfrom value throws a RuntimeException; when it is set, the
				// search starts from that date, while end times are still compared with now.
				if (System.getProperty("reports.startfrom") != null) {
					SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
					try {
						calendar.setTime(df.parse(System.getProperty("reports.startfrom")));
					}
					catch (Exception ex) {
						trace.error(ex);
						throw new RuntimeException("Invalid reports.startfrom property, yyyy/MM/dd format expected");
					}
				} else {
					calendar.setTimeInMillis(now);
				}

				setTime(report);

				// Example with starttime 0, start date 1, a one-month period and now on 15 March:
				// 1 March to 1 April ends after now, so it steps back to 1 February to 1 March and
				// stops there.
				if (report.startDate > 0) {
					// Start date is a day of the month.
					while (true) {
						calendar.set(Calendar.DAY_OF_MONTH, report.startDate);
						start = calendar.getTimeInMillis();
						calendar.add(report.periodUnit, report.periodLength);
						end = calendar.getTimeInMillis();

						if (end > now) {
							calendar.setTimeInMillis(start);
							calendar.add(Calendar.MONTH, -1);
						}
						else {
							break;
						}
					}

				}
				else if (report.startDay > 0) {
					// Start day is monday, wednesday, etc.	
					while (true) {
						// Setting DAY_OF_WEEK moves within the calendar's current week, so the
						// first try may fall before or after today; each retry steps back seven
						// days.
						calendar.set(Calendar.DAY_OF_WEEK, report.startDay);
						start = calendar.getTimeInMillis();
						calendar.add(report.periodUnit, report.periodLength);
						end = calendar.getTimeInMillis();

						if (end > now) {
							calendar.setTimeInMillis(start);
							calendar.add(Calendar.DATE, -7);
						}
						else {
							break;
						}
					}

				}
				else
				while (true) {
					// Example with a one-day period, starttime 0 and now at 10:00 on day D: start
					// is D-1 00:00 and end is D 00:00, which is not after now, so the window is
					// day D-1.
					calendar.add(Calendar.DATE, -1);
					start = calendar.getTimeInMillis();
					calendar.add(report.periodUnit, report.periodLength);
					end = calendar.getTimeInMillis();

					if (end > now) {
						calendar.setTimeInMillis(start);
						calendar.add(Calendar.DATE, -1);
					}
					else {
						break;
					}
				}

				report.reportStart = new java.util.Date(start);
				report.reportEnd = new java.util.Date(end);

				break;
			}

			case REPORT_COMPLETED:
			case REPORT_EMPTY: {

				// Report completed, continue from the start of the last generated report.
				calendar.setTime(report.reportStart);
				setTime(report); 

				// Stepping a month then setting startDate keeps the configured day; for weekly
				// reports, adding seven days then setting DAY_OF_WEEK lands on that weekday of the
				// following week.
				if (report.startDate > 0) {
					// Start date is a day of the month.
					calendar.add(Calendar.MONTH, 1);
					calendar.set(Calendar.DAY_OF_MONTH, report.startDate);
				}
				else if (report.startDay > 0) {
					// Start day is monday, wednesday, etc.	
					calendar.add(Calendar.DAY_OF_MONTH, 7);
					calendar.set(Calendar.DAY_OF_WEEK, report.startDay);
				}
				else {
					calendar.add(Calendar.DAY_OF_MONTH, 1);
				}

				report.reportStart = calendar.getTime();
				calendar.add(report.periodUnit, report.periodLength);
				report.reportEnd = calendar.getTime();
				break;
			}
		}

		// Example: reportEnd 1 April 00:00 with a delay of 2 in an hour unit gives scheduledAt 1
		// April 02:00.
		report.status = REPORT_WAITING;
		calendar.setTime(report.reportEnd);
		calendar.add(report.delayUnit, report.delay);
		report.scheduledAt = calendar.getTimeInMillis();

		trace.trace(12, 
			new Object [] { report.name, report.reportStart, report.reportEnd, new java.util.Date(report.scheduledAt)});
	}

	/**
	 * Copies the newest persisted window, evaluation time and status into the spec with the
	 * matching id; specs without a row keep the values they already had, and rows for ids no
	 * longer configured are only logged. Any error is logged as fatal and rethrown as
	 * RuntimeException, which aborts the constructor.
	 */
	void loadSchedules(ReportSpecs reports[]) {

		GenericPoolConnection c = null;
		Statement statement = null;
		ResultSet result = null;
		ArrayList schedules = new ArrayList();

		try {
			c = spooler.getConnection();
			c.getConnection();

			statement = c.getStatement();
			result = statement.executeQuery(SELECT_STATEMENT);

			while (result.next()) {

				long id = result.getLong(1); 
				boolean found = false;

				for (int i = 0; i < reports.length; i++) {
					if (reports[i].id.longValue() == id) {
						reports[i].reportStart = result.getTimestamp(2);
						reports[i].reportEnd = result.getTimestamp(3);
						reports[i].lasteval = result.getTimestamp(4);
						reports[i].status = result.getInt(5);
						found = true;
						break;
					}
				}

				if (!found && trace.isDebug4On()) {
					trace.debug4("Report " + id + " is not configured anymore");
				}
			}

			result.close();
			statement.close();
			c.release();
		}
		catch (Exception ex) {
			String msg = trace.fatal(2, ex);
			throw new RuntimeException(msg);
		}
	}

	/**
	 * Undoes one window by detaching its catalog rows with report_id 0 and deleting its schedule
	 * row, both matched on id, start and end; no flush happens here.
	 */
	void removeFailed(ReportSpecs report) {
		Object [] arguments = new Object[] { report.id, report.reportStart, report.reportEnd };
		spooler.persistPrepared(deleteFailedReport, arguments);
		spooler.persistPrepared(deleteFailedSchedule, arguments);
	}

	/**
	 * Any report whose latest row is still REPORT_PROGRESS was interrupted, so its window is
	 * removed; a single flush covers all of them and is skipped when nothing was removed. The
	 * in-memory status stays PROGRESS, so reschedule keeps that window for the next run.
	 */
	void removeFailedReports(ReportSpecs reports[]) {
		boolean removeScheduled = false;
		for (int i = 0; i < reports.length; i++) {
			if (reports[i].status == REPORT_PROGRESS) {
				removeFailed(reports[i]);
				removeScheduled = true;
			}
		}
		if (removeScheduled) {
			spooler.flush();
		}
	}

	/**
	 * Orders specs by ascending scheduledAt, comparing explicitly so the long difference is never
	 * narrowed to an int.
	 */
	private static class RComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			ReportSpecs s1 = (ReportSpecs) o1;
			ReportSpecs s2 = (ReportSpecs) o2;
			return s1.scheduledAt > s2.scheduledAt ? 1:
			s1.scheduledAt < s2.scheduledAt ? -1: 0;
		}
	}
}

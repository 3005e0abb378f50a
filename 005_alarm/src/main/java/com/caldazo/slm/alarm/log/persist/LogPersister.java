/*
 * Stores alarm logs through a persistent session and trims old log entries through named
 * procedures run on a procedural session. Logs are saved, deleted, listed and counted through
 * logSession. Entries are saved through a LogEntryPersister that runs on a second session from the
 * same factory, and they are read back as a procedure ResultSet wrapped in a LogEntryIterator.
 * Trimming is deferred: deleteLater queues a ReaperTask, and a Timer configured by
 * setReaperSchedule drains that queue on each tick, requesting an entry flush before it runs the
 * deletions. close cancels the timer, then closes the sessions and finally the procedural factory.
 */
package com.caldazo.slm.alarm.log.persist;

import com.caldazo.db.jdbc.uid.KeyGenerator;
import com.caldazo.db.persist.PersistenceException;
import com.caldazo.db.persist.config.Configuration;
import com.caldazo.db.persist.session.PersistentIterator;
import com.caldazo.db.persist.session.persistent.PersistentSession;
import com.caldazo.db.persist.session.persistent.PersistentSessionFactory;
import com.caldazo.db.persist.session.procedural.ProceduralSession;
import com.caldazo.db.persist.session.procedural.ProceduralSessionFactory;
import com.caldazo.db.persist.uid.HiLoKeyGenerator;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.log.spi.transfer.AlarmLog;
import com.caldazo.slm.alarm.log.spi.transfer.AlarmLogEntry;
import com.caldazo.slm.alarm.log.transfer.AlarmLogEntryImpl;
import com.caldazo.slm.alarm.log.transfer.AlarmLogImpl;
import com.caldazo.transaction.common.Transaction;
import com.caldazo.transaction.common.TransactionException;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LogPersister {

    /**
     * Holds the pending delete tasks and the Timer that runs them. The task list is shared between
     * deleteLater callers and the timer thread, so every access locks on the list itself.
     * setSchedule and close lock on the Reaper object instead, which guards the timer field.
     */
    private final class Reaper {
        /**
         * Holds ReaperTask instances; addTask appends to it and executeTasks empties it in one
         * step.
         */
        private final List tasks = new ArrayList();

        /**
         * Stays null until the first setSchedule call and is replaced on each later call.
         */
        private Timer timer = null;

        public Reaper() {
            super();
        }

        void addTask(final AlarmLogImpl log, final int numberToDelete) {
            synchronized (LogPersister.this.reaper.tasks) {
                // The task records its creation time here, so its debug text shows when the
                // deletion was requested rather than when it ran.
                ReaperTask task = new ReaperTask(log, numberToDelete);
                LogPersister.this.reaper.tasks.add(task);
                if (LOGGER.isDebug1On())
                    LOGGER.debug1("Reaper: added task: " + task);
            }
        }

        /**
         * Set the reaper schedule.
         * 
         * @param schedule the scheduling pattern
         */
        synchronized void setSchedule(final String schedule) {
            // Cancelling the old Timer stops its thread and any pending runs, so a reschedule
            // never leaves two timers draining the same list.
            if (timer != null) {
                if (LOGGER.isDebug1On())
                    LOGGER.debug1("LogPersister: cancelling previous schedule");
                timer.cancel();
            }
            // A new Timer is required because a cancelled Timer rejects new tasks. Its thread is
            // not a daemon, so close must cancel it.
            timer = new Timer();
            final TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    LogPersister.this.reaper.executeTasks();
                }

            };
            // Parsing happens after the old timer is cancelled, so a malformed schedule throws
            // IllegalArgumentException and leaves no deletion scheduled until a later valid call.
            final ReaperScheduler scheduler = ReaperScheduler.valueOf(schedule);
            scheduler.schedule(timer, task);
        }

        /**
         * Execute the delete tasks. This method is invoked by the Timer
         * associated with this Reaper.
         */
        private void executeTasks() {
            // The tasks are copied and the list is cleared under the lock, then run outside it, so
            // deleteLater callers are not blocked during deletions. Tasks queued during a run wait
            // for the next tick.
            final ReaperTask[] tasksToExecute;
            synchronized (LogPersister.this.reaper.tasks) {
                // An idle tick returns before the flush, so it does no database work.
                if (LogPersister.this.reaper.tasks.isEmpty()) {
                    if (LOGGER.isDebug1On())
                        LOGGER.debug1("Reaper: 0 tasks to execute");
                    return;
                }
                tasksToExecute = (ReaperTask[]) LogPersister.this.reaper.tasks.toArray(new ReaperTask[LogPersister.this.reaper.tasks
                        .size()]);
                LogPersister.this.reaper.tasks.clear();
            }
            if (LOGGER.isDebug1On())
                LOGGER.debug1("Reaper: " + tasksToExecute.length + " tasks to execute");
            // flush pending entries before deleting
            LogPersister.this.entryPersister.flusher.requestFlush();
            // Tasks run in queue order, one after another on the timer thread. start is a plain
            // method here, not a thread start.
            for (int i = 0; i < tasksToExecute.length; i++) {
                tasksToExecute[i].start();
            }
            if (LOGGER.isDebug2On())
                LOGGER.debug2("Reaper: all tasks complete");
        }
    }

    /**
     * A fixed period in milliseconds, paired with the largest of minute, hour, day or week that
     * divides it evenly. That unit drives toString and decides whether a time of day applies.
     */
    private static final class ReaperInterval {
        /**
         * These are millisecond counts held as int. A week is 604,800,000, which still fits in an
         * int.
         */
        private static final int MINUTE = 60 * 1000;

        private static final int HOUR = 60 * MINUTE;

        private static final int DAY = 24 * HOUR;

        private static final int WEEK = 7 * DAY;

        private static final int[] UNITS;

        static {
            // The index order matches the field order of the pattern in valueOf: index 0 is
            // minutes, 1 is hours, 2 is days and 3 is weeks.
            UNITS = new int[] { MINUTE, HOUR, DAY, WEEK };
        }

        /** The time interval in milliseconds. */
        private final long interval;

        /**
         * The number of milliseconds in the interval unit (e.g. MINUTE, HOUR,
         * DAY, WEEK).
         */
        private final int unit;

        /** The number of times the interval unit makes up the interval. */
        private final long frequency;

        /**
         * Create a new ReaperInterval from an interval in milliseconds, which
         * must be a whole number of minutes.
         */
        private ReaperInterval(final long interval) {
            super();
            this.interval = interval;
            // Units are tested from largest to smallest. 14 days (1,209,600,000 ms) becomes WEEK
            // with frequency 2. 90 minutes (5,400,000 ms) leaves 1,800,000 over an hour, so it
            // becomes MINUTE with frequency 90.
            if (this.interval % WEEK == 0L) {
                this.unit = WEEK;
                this.frequency = this.interval / WEEK;
            } else if (this.interval % DAY == 0L) {
                this.unit = DAY;
                this.frequency = this.interval / DAY;
            } else if (this.interval % HOUR == 0L) {
                this.unit = HOUR;
                this.frequency = this.interval / HOUR;
            } else if (this.interval % MINUTE == 0L) {
                this.unit = MINUTE;
                this.frequency = this.interval / MINUTE;
            } else {
                // valueOf always passes a positive multiple of a unit, so this is reached only by
                // other callers passing a value that is not a whole number of minutes.
                throw new IllegalArgumentException("" + interval);
            }
        }

        public long getInterval() {
            return this.interval;
        }

        /**
         * Day and week periods are anchored to a clock time; minute and hour periods start one
         * interval after scheduling.
         */
        public boolean needsTimeOfDay() {
            return this.unit >= DAY;
        }

        /** Return a textual description of this interval. */
        public String toString() {
            final StringBuffer buffer = new StringBuffer();
            buffer.append("Every ");
            // For example, frequency 2 with unit DAY gives "Every 2 days", and frequency 1 with
            // unit HOUR gives "Every hour".
            if (this.frequency > 1)
                buffer.append(this.frequency).append(' ');
            switch (unit) {
                case MINUTE:
                    buffer.append("minute");
                    break;
                case HOUR:
                    buffer.append("hour");
                    break;

                case DAY:
                    buffer.append("day");
                    break;

                case WEEK:
                    buffer.append("week");
                    break;

                default:
                    buffer.append("invalid unit");
            }
            if (this.frequency > 1)
                buffer.append('s');
            return buffer.toString();
        }

        /**
         * Convert a string into a ReaperInterval instance. The string holds
         * up to four ':' separated counts of minutes, hours, days and weeks;
         * the last positive count determines the interval.
         * 
         * @param s the pattern to parse
         * @return The created instance.
         * @throws IllegalArgumentException if the string is not properly
         *         formatted.
         */
        public static ReaperInterval valueOf(final String s) {
            // A single field such as "60" sits at index 0, so it means 60 minutes, which the
            // constructor turns into unit HOUR and prints as "Every hour". "0:0:1" means every
            // day.
            final String[] units = s.split(":");
            // An empty string splits into one empty field, which then fails parseInt. Five or more
            // fields are rejected here.
            if (units.length < 1 || units.length > 4) {
                throw new IllegalArgumentException("Invalid interval pattern: " + s);
            }
            // The scan runs right to left and stops at the first positive count. All-zero patterns
            // such as "0:0" reach the final throw.
            for (int i = units.length - 1; i >= 0; i--) {
                final int unit;
                try {
                    // Negative counts parse without error and are skipped like zero.
                    unit = Integer.parseInt(units[i]);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Invalid interval pattern: " + s);
                }
                if (unit > 0) {
                    // The index of the last positive count picks the unit, so "0:2" means every
                    // two hours and "30:2" also means every two hours; the minute count is
                    // ignored. The product is computed as a long, so large counts do not overflow.
                    return new ReaperInterval((long) UNITS[i] * unit);
                }
            }
            throw new IllegalArgumentException("Invalid interval pattern: " + s);
        }
    }

    /**
     * Pairs an interval with an optional start clock time and hands both to
     * Timer.scheduleAtFixedRate.
     */
    private static final class ReaperScheduler {
        private final ReaperInterval interval;

        /**
         * hour and minute are read only when hasTimeOfDay is true.
         */
        private int hour;

        private int minute;

        private boolean hasTimeOfDay = false;

        public ReaperScheduler(final ReaperInterval interval) {
            super();
            this.interval = interval;
        }

        public void setTimeOfDay(final int hour, final int minute) {
            // For minute and hour intervals the given time is ignored without error, hasTimeOfDay
            // stays false, and the first run comes one interval after scheduling.
            if (this.interval.needsTimeOfDay()) {
                if (hour < 0 || hour > 24) {
                    throw new IllegalArgumentException("Invalid hour: " + hour);
                }
                if (minute < 0 || minute > 59) {
                    throw new IllegalArgumentException("Invalid minute: " + minute);
                }
                this.hour = hour;
                this.minute = minute;
                this.hasTimeOfDay = true;
            }
        }

        public void schedule(final Timer timer, final TimerTask task) {
            // At fixed rate, each run is due one period after the previous scheduled start, not
            // after the previous finish. Runs delayed by a slow task or a busy thread are executed
            // in quick succession to catch up.
            timer.scheduleAtFixedRate(task, getFirstTime(), this.interval.getInterval());
            if (LOGGER.isDebug1On())
                LOGGER.debug1("Scheduled deletion of alarm log entries: " + this);
        }

        /** Return a textual description of this interval. */
        public String toString() {
            final StringBuffer buffer = new StringBuffer();
            buffer.append(this.interval);
            if (this.hasTimeOfDay) {
                buffer.append(" starting from ");
                // getFirstTime is computed again here, so the logged start reflects the moment of
                // logging.
                buffer.append(getFirstTime());
            }
            return buffer.toString();
        }

        private Date getFirstTime() {
            if (this.hasTimeOfDay) {
                final Calendar calendar = Calendar.getInstance();
                // For example, with a 02:30 setting at 15:10 the calendar moves to tomorrow,
                // giving tomorrow 02:30. At 01:10 it stays on today, giving today 02:30.
                if (calendar.get(Calendar.HOUR_OF_DAY) > this.hour) {
                    calendar.add(Calendar.HOUR_OF_DAY, 24);
                }
                calendar.set(Calendar.HOUR_OF_DAY, this.hour);
                calendar.set(Calendar.MINUTE, this.minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                return calendar.getTime();
            }
            // Without a time of day the first run waits one full period, for example 7,200,000 ms
            // for the pattern "0:2".
            return new Date(System.currentTimeMillis() + this.interval.getInterval());
        }

        /**
         * Convert a string into a ReaperScheduler instance. The string holds
         * an interval pattern, optionally followed by a space and a time of
         * day in hh:mm form.
         * 
         * @param s the pattern to parse
         * @return The created instance.
         * @see ReaperInterval#valueOf(java.lang.String)
         * @throws IllegalArgumentException if the string is not properly
         *         formatted.
         */
        public static ReaperScheduler valueOf(final String s) {
            // split time of day, if present
            final String[] array = s.split(" ");
            // parse interval
            final ReaperInterval interval = ReaperInterval.valueOf(array[0]);
            final ReaperScheduler scheduler = new ReaperScheduler(interval);
            // parse time of day, if present
            if (array.length > 1) {
                // For example, "0:0:1 03:15" yields a daily interval with hr 3 and min 15.
                // Non-numeric parts throw NumberFormatException, which is an
                // IllegalArgumentException and so fits the documented contract.
                final String[] hhmm = array[1].split(":");
                final int hr = Integer.parseInt(hhmm[0]);
                final int min = Integer.parseInt(hhmm[1]);
                // Range checks on hr and min apply only when the interval is a day or a week.
                scheduler.setTimeOfDay(hr, min);
            }
            return scheduler;
        }
    }

    /**
     * One deferred trim of a single log. The log and the count are fixed when the task is queued.
     */
    private final class ReaperTask {
        private final AlarmLogImpl log;

        private final int numberToDelete;

        private final long createTime;

        /**
         * Built on the first toString call and reused afterwards, so a later change to the log's
         * name does not appear in it.
         */
        private String debugText = null;

        public ReaperTask(AlarmLogImpl log, int numberToDelete) {
            super();
            this.log = log;
            this.numberToDelete = numberToDelete;
            this.createTime = System.currentTimeMillis();
        }

        public void start() {
            if (LOGGER.isDebug2On())
                LOGGER.debug2("Executing " + this);
            // This calls the outer synchronized delete, so deletions serialize on the LogPersister
            // instance. Failures are logged there and return 0, and the trace below still reports
            // the requested count.
            LogPersister.this.delete(this.log, this.numberToDelete);
            LOGGER.trace(12,
                    new Object[] { new Integer(this.numberToDelete), this.log.getName() });
        }

        public String toString() {
            if (this.debugText == null) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("Delete ").append(this.numberToDelete);
                buffer.append(" entries from alarm log ").append(this.log.getName());
                buffer.append(" - task created ");
                buffer.append(DEBUG_DATE_FORMAT.format(new Date(this.createTime)));
                this.debugText = buffer.toString();
            }
            return this.debugText;
        }
    }

    private static final CTLogger LOGGER = LoggingManager.getLogger(LogPersister.class);

    /** SimpleDateFormat suitable for debugging. */
    private static final DateFormat DEBUG_DATE_FORMAT = new SimpleDateFormat();

    /**
     * These are keys passed to the sessions to select a named query or procedure. The entry
     * selection and the deletion go through the procedural session; the log listing and the count
     * go through logSession.
     */
    private static final String COUNT_LOG_ENTRIES = "COUNT_LOG_ENTRIES";

    private static final String DELETE_OLDEST_LOG_ENTRIES = "deleteOldestLogEntries";

    private static final String SELECT_N_LOG_ENTRIES = "selectLogEntries";

    private static final String SELECT_LOGS = "SELECT_LOGS";

    /**
     * Runs on its own persistent session from the same factory as logSession. Its flusher is asked
     * to flush by the reaper before entries are deleted.
     */
    private final LogEntryPersister entryPersister;

    private final ProceduralSessionFactory proceduralFactory;

    /**
     * A single session serves both executeUpdate and executeQuery; update work runs inside a
     * transaction, query work does not.
     */
    private final ProceduralSession proceduralSession;

    private final Reaper reaper;

    private final PersistentSession logSession;

    private final KeyGenerator keyGenerator = new HiLoKeyGenerator();

    public LogPersister() throws AlarmManagementException {
        super();
        try {
            // The procedural configuration is loaded first. A failure in either block surfaces as
            // AlarmManagementException.
            Configuration conf = new Configuration("resources/slm/alarm/persist/proc_session.xml");
            this.proceduralFactory = conf.buildProceduralSessionFactory();
            this.proceduralSession = this.proceduralFactory.makeSession();
        } catch (Exception e) {
            throw new AlarmManagementException(e);
        }
        try {
            Configuration conf = new Configuration("resources/slm/alarm/persist/session.xml",
                    "resources/slm/alarm/persist/mapping.xml");
            // The persistent factory is kept only as a local variable; the two sessions made from
            // it are what this object keeps.
            PersistentSessionFactory factory = conf.buildPersistentSessionFactory();
            this.logSession = factory.makeSession();
            this.entryPersister = new LogEntryPersister(factory.makeSession(), "alarm.log.entry",
                    AlarmLogEntryImpl.class);
        } catch (Exception e) {
            throw new AlarmManagementException(e);
        }
        // The reaper starts without a timer, so queued deletions wait until setReaperSchedule is
        // called.
        this.reaper = new Reaper();
    }

    /**
     * Close the persistent and procedural sessions for alarms and logs.
     */
    public void close() {
        // Sessions close in the reverse order they were opened except the factory, which must
        // outlast the procedural session made from it. The reaper Timer is cancelled first.
        synchronized (this.reaper) {
            // timer is still null if setReaperSchedule was never called.
            if (this.reaper.timer != null)
                this.reaper.timer.cancel();
        }
        this.logSession.close();
        this.entryPersister.close();
        this.proceduralSession.close();
        this.proceduralFactory.close();
    }

    public void delete(AlarmLogImpl log) throws AlarmManagementException {
        try {
            // The log is removed in its own transaction. Both persistence and transaction failures
            // are wrapped in AlarmManagementException.
            Transaction t = this.logSession.beginTransaction();
            this.logSession.delete(log);
            t.commit();
        } catch (PersistenceException e) {
            throw new AlarmManagementException(e);
        } catch (TransactionException e) {
            throw new AlarmManagementException(e);
        }
    }

    public void deleteLater(AlarmLogImpl log, int numberToDelete) {
        // Returns at once; the entries are removed on a later timer tick, after pending entries
        // have been flushed.
        this.reaper.addTask(log, numberToDelete);
    }

    public long generateKey() {
        return this.keyGenerator.generateKey();
    }

    public AlarmLog[] getAlarmLogs() throws AlarmManagementException {
        PersistentIterator iter = null;
        List list = new ArrayList();
        try {
            iter = this.logSession.findPersistents(AlarmLogImpl.class, SELECT_LOGS);
            // Reads batches of 10 until an empty batch comes back. The finally block releases the
            // iterator on success and on failure.
            for (Object[] arr = iter.getNext(10); arr.length > 0; arr = iter.getNext(10)) {
                for (int i = 0; i < arr.length; i++) {
                    AlarmLog alarmLog = (AlarmLog) arr[i];
                    list.add(alarmLog);
                }
            }
            return (AlarmLog[]) list.toArray(new AlarmLog[list.size()]);
        } catch (PersistenceException e) {
            throw new AlarmManagementException(e);
        } finally {
            if (iter != null)
                iter.release();
        }
    }

    public EntityValueIterator getLogEntries(AlarmLogImpl log) throws AlarmManagementException {
        Map map = new HashMap();
        // The log's own size() value is passed as the number of entries to select, together with
        // the log id.
        map.put("numToSelect", new Integer(log.size()));
        map.put("logId", new Long(log.getId()));
        try {
            map = executeQuery(SELECT_N_LOG_ENTRIES, map);
        } catch (PersistenceException e) {
            LOGGER.error(e);
            throw new AlarmManagementException(e);
        }
        // The procedure returns its rows under the key "resultSet". The set is not closed here;
        // the returned iterator reads from it.
        ResultSet resultSet = (ResultSet) map.get("resultSet");
        try {
            return new LogEntryIterator(resultSet);
        } catch (RemoteException e) {
            LOGGER.error(e);
            throw new AlarmManagementException(e);
        }
    }

    public void save(AlarmLogEntry parent, long pkuid) throws TransactionException, PersistenceException {
        // Unlike the other public methods, this one passes persistence and transaction failures
        // through without wrapping.
        this.entryPersister.save(parent, pkuid);
    }

    public void save(AlarmLogImpl alarmLog) throws AlarmManagementException {
        try {
            Transaction t = this.logSession.beginTransaction();
            long logId = this.logSession.save(alarmLog);
            // The generated id is set on the log before commit, so the caller sees it once save
            // returns.
            alarmLog.setId(logId);
            t.commit();
        } catch (PersistenceException e) {
            throw new AlarmManagementException(e);
        } catch (TransactionException e) {
            throw new AlarmManagementException(e);
        }
    }

    public void setReaperSchedule(String schedule) {
        this.reaper.setSchedule(schedule);
    }

    public int size(AlarmLogImpl log) throws AlarmManagementException {
        Object[] args = new Object[] { new Long(log.getId()) };
        ResultSet rs = null;
        try {
            rs = this.logSession.find(AlarmLogEntryImpl.class, COUNT_LOG_ENTRIES, args);
            // The count query yields one row; column 1 is read as Object and converted through
            // Number, so any numeric type the driver returns is accepted.
            rs.next();
            Object size = rs.getObject(1);
            if (LOGGER.isDebug1On())
                LOGGER.debug1("LogPersister: size(" + log.getName() + ") returning: " + size);
            return ((Number) size).intValue();
        } catch (PersistenceException e) {
            LOGGER.error(e);
            throw new AlarmManagementException(e);
        } catch (SQLException e) {
            LOGGER.error(e);
            throw new AlarmManagementException(e);
        } finally {
            // The statement and the result set are closed even when reading fails.
            close(rs);
        }
    }

    /**
     * Delete up to <tt>numberToDelete</tt> entries from the oldest end of the
     * log.
     * 
     * @param log the log in question
     * @param numberToDelete the number to remove
     * @return number deleted
     */
    private synchronized int delete(AlarmLogImpl log, int numberToDelete) {
        if (LOGGER.isDebug1On())
            LOGGER.debug1("LogPersister: " + log.getName() + ": delete " + numberToDelete + " entries...");
        Map params = new HashMap();
        // The named procedure takes numToDelete and logId and reports numDeleted in its result
        // map.
        params.put("numToDelete", new Integer(numberToDelete));
        params.put("logId", new Long(log.getId()));
        try {
            Map result = executeUpdate(DELETE_OLDEST_LOG_ENTRIES, params);
            Integer numDeleted = (Integer) result.get("numDeleted");
            return numDeleted.intValue();
        } catch (TransactionException e) {
            LOGGER.error(e);
            // Errors are logged and reported as 0 instead of thrown, so they do not escape into
            // the TimerTask, where an uncaught exception would end the Timer thread.
            return 0;
        } catch (PersistenceException e) {
            LOGGER.error(e);
            return 0;
        }
    }

    private Map executeUpdate(String procedure, Map params) throws TransactionException, PersistenceException {
        if (LOGGER.isDebug2On())
            LOGGER.debug2("LogPersister: executeUpdate: " + procedure + params);
        Transaction transaction = this.proceduralSession.beginTransaction();
        try {
            Map results = this.proceduralSession.execute(procedure, params);
            transaction.commit();
            return results;
        } catch (PersistenceException e) {
            LOGGER.error(e);
            // Only a PersistenceException from execute triggers a rollback; a TransactionException
            // from commit propagates as is.
            transaction.rollback();
            throw e;
        }
    }

    private Map executeQuery(String procedure, Map params) throws PersistenceException {
        if (LOGGER.isDebug2On())
            LOGGER.debug2("LogPersister: executeQuery: " + procedure + params);
        // Queries run without a transaction, so the ResultSet in the returned map is read outside
        // any commit.
        return this.proceduralSession.execute(procedure, params);
    }

    private static void close(ResultSet rs) {
        if (rs != null) {
            try {
                // The statement is closed before the result set. A SQLException is logged rather
                // than thrown, so cleanup inside a finally block never replaces the exception that
                // caused it.
                if (rs.getStatement() != null)
                    rs.getStatement().close();
                rs.close();
            } catch (SQLException e) {
                LOGGER.error(e);
            }
            rs = null;
        }
    }
}

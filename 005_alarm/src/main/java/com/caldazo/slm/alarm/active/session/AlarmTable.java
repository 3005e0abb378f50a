package com.caldazo.slm.alarm.active.session;

import com.caldazo.db.jdbc.uid.KeyGenerator;
import com.caldazo.db.persist.PersistenceException;
import com.caldazo.db.persist.config.Configuration;
import com.caldazo.db.persist.session.PersistentIterator;
import com.caldazo.db.persist.session.persistent.PersistentSession;
import com.caldazo.db.persist.session.persistent.PersistentSessionFactory;
import com.caldazo.db.persist.uid.HiLoKeyGenerator;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sen.param.AdditionalInformation;
import com.caldazo.sen.param.PerceivedSeverity;
import com.caldazo.sen.param.TerminationCause;
import com.caldazo.sen.spi.SENAlarm;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.transfer.GenericEntityKey;
import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.active.persist.AdditionalInfoRow;
import com.caldazo.slm.alarm.active.persist.AlarmPersister;
import com.caldazo.slm.alarm.active.spi.transfer.ActiveAlarm;
import com.caldazo.slm.alarm.active.transfer.ActiveAlarmImpl;
import com.caldazo.slm.alarm.active.ui.data.AlarmOMData;
import com.caldazo.slm.alarm.active.ui.filter.AlarmFilter;
import com.caldazo.slm.alarm.server.AlarmEventManager;
import com.caldazo.transaction.common.TransactionException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton in-memory mirror of the active alarms held in the database. Every method that changes
 * the maps is synchronized on this instance, so the two maps and the database change together.
 */
public final class AlarmTable {

    /**
     * Default number of alarms
     */
    private static final int DEFAULT_CAPACITY = 30000;

    /**
     * Alarms query name
     */
    private static final String SELECT_ALARMS = "SELECT_ALARMS";

    /**
     * Additional info query name
     */
    private static final String SELECT_ALM_ADDINFO = "SELECT_ALM_ADDINFO";


    /**
     * The singleton instance
     */
    private static AlarmTable instance = new AlarmTable();

    /**
     * Logger instance
     */
    private static final CTLogger LOGGER = LoggingManager.getLogger(AlarmTable.class);

    /**
     * Active alarms by alarm key
     */
    private final Map activeAlarms;

    /**
     * Reverse alarm key mappings
     */
    private final Map alarmsByKey;

    /**
     * Alarm event manager
     */
    private final AlarmEventManager eventManager;

    /**
     * Key generator for identifying Active Alarms in the database.
     */
    private final KeyGenerator keyGenerator;

    /**
     * Alarm persister
     */
    private AlarmPersister persister = null;

    /**
     * Persistent session
     */
    private PersistentSession session = null;

    /**
     * Hidden constructor
     */
    private AlarmTable() {
        // The maps are sized for the expected alarm count to avoid rehashing during the initial
        // load.
        this.activeAlarms = new HashMap(DEFAULT_CAPACITY);
        // Mirrors activeAlarms under the entity key handed to clients. Every put or remove on one
        // map must be matched on the other.
        this.alarmsByKey = new HashMap(DEFAULT_CAPACITY);
        // One generator supplies both notification ids and database primary keys.
        this.keyGenerator = new HiLoKeyGenerator();
        this.eventManager = AlarmEventManager.getAlarmEventManager();
    }

    /**
     * Acknowledges an alarm.
     *
     * @param key the alarm's key
     * @param userIdentity the user identity
     * @throws AlarmManagementException if server error occurs
     */
    public synchronized void acknowledge(EntityKey key, String userIdentity)
    throws AlarmManagementException {
        // get the alarm
        ActiveAlarmImpl alarm = (ActiveAlarmImpl) alarmsByKey.get(key);

        if (alarm == null) {
            throw new AlarmManagementException("Failed to find the alarm for key: "
                                               + key);

        }

        // acknowledge the alarm
        alarm.acknowledge(userIdentity);

        // set the last status change timestamp
        Calendar timeNow  = Calendar.getInstance();
        // The timestamp is set after acknowledge so the stored row records the time of the status
        // change.
        alarm.setTimestampLast(new Timestamp(timeNow.getTimeInMillis()));

        // update the alarm in the database
        updateActiveAlarm(alarm);
    }


    /**
     * Handle incoming alarm events
     *
     * @param events the list of events
     */
    public synchronized void onEvents(SENAlarm[] events) {
        // exit if persists are not initialized
        if (session == null) {
            // Events that arrive before init has created the session are dropped, not queued.
            return;
        }

        // local variables
        SENAlarm sen = null;
        AlarmKey key = null;
        ActiveAlarmImpl alarm = null;

        // Each event is handled on its own. A failure is logged and the loop moves on to the next
        // event.
        for (int i=0; i < events.length; i++) {
            sen = events[i];
            key = new AlarmKey(sen);
            alarm = (ActiveAlarmImpl)activeAlarms.get(key);

            try {
                // A CLEARED event for an alarm that is not in the table has nothing to terminate
                // and is skipped.
                if (alarm == null) {
                    // create a new active alarm
                    if (sen.getPerceivedSeverity() == PerceivedSeverity.CLEARED) {
                        // ignore terminated alarms with non-existing active counterpart
                    } else {
                        // This key becomes the notification id. createActiveAlarm draws a second
                        // key for the primary key, so each new alarm uses two keys.
                        createActiveAlarm(key, sen, keyGenerator.generateKey());
                    }

                } else {
                    // update the alarm information
                    alarm.updateAlarmInformation(sen, keyGenerator.generateKey());

                    // terminate the alarm
                    if (sen.getPerceivedSeverity() == PerceivedSeverity.CLEARED) {
                        // SYSTEM marks a clear raised by an event, as opposed to a user's
                        // terminate call.
                        alarm.setTerminationCause(TerminationCause.SYSTEM);
                        // The key comes from the incoming event, so it matches the key the alarm
                        // is stored under in activeAlarms.
                        deleteActiveAlarm(alarm, key);
                    } else {
                        updateActiveAlarm(alarm);
                    }
                }
            } catch (AlarmManagementException e) {
                LOGGER.error(0, e);
            }
        }
    }

    /**
     * Gets the active alarms
     *
     * @param filter the matching filter
     * @return a list of active alarms
     */
    public List<ActiveAlarm> getActiveAlarms(AlarmFilter filter) {
        ArrayList<ActiveAlarm> ret = new ArrayList<ActiveAlarm>();

        // synchronize access to alarms and search for matching ones
        synchronized (this) {
            // Filtering runs inside the lock so the values view cannot change while it is being
            // iterated.
            for (ActiveAlarm alarm : (Collection<ActiveAlarm>)activeAlarms.values()) {
                AlarmOMData data = new AlarmOMData(alarm);

                if (filter.matches(data)) {
                    ret.add( alarm );
                }
            }
        }

        return ret;
    }

    /**
     * Accessor for active alarms.
     * Please use AlarmTable synchronized methods to deal with the active alarms.
     *
     * @return list of active alarms
     */
    public List getActiveAlarms() {
        List list = null;

        // synchronize access to alarms and return a list clone
        synchronized (this) {
            // The list is a new container, but its elements are the live alarm objects held in the
            // table.
            list = new ArrayList( activeAlarms.values() );
        }

        return list;
    }

    /**
     * Shuts down the service by closing the session etc...
     */
    public void shutdown() {
        // shutdown is not synchronized. The session is closed only if it was created and is still
        // open.
        if ((session != null) && (session.isOpen())) session.close();
        this.eventManager.shutdown();
    }

    /**
     * Terminates an alarm.
     *
     * @param key the alarm's key
     * @param userIdentity the user identity
     * @throws AlarmManagementException if an error occurs
     */
    public synchronized void terminate(EntityKey key, String userIdentity)
    throws AlarmManagementException {
        // get the alarm
        ActiveAlarmImpl alarm = (ActiveAlarmImpl)alarmsByKey.get(key);

        if (alarm == null) {
            throw new AlarmManagementException("Failed to find the alarm for key: "
                                               + key);
        }

        // terminate the alarm and set the timestamp
        alarm.terminate(userIdentity);
        // The timestamp is set after terminate, before the row is deleted, so the delete event
        // carries the final time.
        Calendar timeNow  = Calendar.getInstance();
        alarm.setTimestampLast(new Timestamp(timeNow.getTimeInMillis()));

        // delete the alarm - will also fire events
        deleteActiveAlarm( alarm );
    }

    /**
     * Sets the trouble ticket id.
     *
     * @param key the alarm's key
     * @param userIdentity the user identity
     * @param ttId the trouble ticket id
     * @throws AlarmManagementException if a server error occurs
     */
    public synchronized void troubleTicket(EntityKey key, String userIdentity, String ttId)
    throws AlarmManagementException {
        // get the alarm
        ActiveAlarm alarm = (ActiveAlarm) alarmsByKey.get(key);

        if (alarm == null) {
            throw new AlarmManagementException("Failed to find the alarm for key: "
                                               + key);
        }

        // set the trouble ticket id
        alarm.troubleTicket(ttId);

        // update the alarm
        updateActiveAlarm(alarm);
    }

    /**
     * Initialises the table
     * @throws AlarmManagementException
     */
    void init() throws AlarmManagementException {
        // create the persistent session
        try {
            Configuration config = new Configuration(
                    "resources/slm/alarm/persist/session.xml",
                    "resources/slm/alarm/persist/mapping.xml");
            PersistentSessionFactory factory = config.buildPersistentSessionFactory();

            // A non-null session is what lets onEvents start processing.
            session = factory.makeSession();

        } catch (Exception e) {
            // Any configuration or factory failure surfaces as AlarmManagementException, and the
            // session stays null.
            throw new AlarmManagementException( e );
        }

        // create the persister
        persister = new AlarmPersister(session, "alarm.active", ActiveAlarmImpl.class);

        // load the active alarms
        loadActiveAlarms();

        if (LOGGER.isDebug1On()) LOGGER.debug1("AlarmTable: loaded " + activeAlarms.size() + " alarms");
    }
    /**
     * Creates an active alarm.
     *
     * @param key the alarm key
     * @param sen the SEN alarm information
     * @throws AlarmManagementException if server error occurs
     */
    private void createActiveAlarm(AlarmKey key, SENAlarm sen, long notifId)
    throws AlarmManagementException {
        // construct the alarm, procure the identifier and create it
        ActiveAlarmImpl alarm = new ActiveAlarmImpl( sen, notifId);

        // The alarm is saved before it is added to the maps. If the save fails, the maps are
        // unchanged and no create event fires.
        try {
            long pkuid = keyGenerator.generateKey( );
            GenericEntityKey entityKey = (GenericEntityKey) alarm.getEntityKey();
            entityKey.setEntityType( "alarm.active" );
            entityKey.setPrimaryKey( new Long( pkuid ) );
            // alarmId is set equal to the primary key. loadActiveAlarms matches additional-info
            // rows to alarms by comparing parentId with this id.
            alarm.setAlarmId(pkuid);
            persister.save(alarm, pkuid);
            if (LOGGER.isDebug3On()) LOGGER.debug3("AlarmTable: created alarm: " + entityKey);
        } catch (TransactionException e) {
            throw new AlarmManagementException( e );
        } catch (PersistenceException e) {
            throw new AlarmManagementException( e );
        }

        // add the alarm to the internal maps
        activeAlarms.put(key, alarm);
        // The entity key must be fully set (type and primary key) before it is used as the map
        // key, because it is mutated above.
        alarmsByKey.put(alarm.getEntityKey(), alarm);

        // fire the event
        eventManager.fireCreate(alarm);
    }

    /**
     * Deletes an active alarm
     *
     * @param alarm the alarm
     * @throws AlarmManagementException if a server error occurs
     */
    private void deleteActiveAlarm(ActiveAlarmImpl alarm)
    throws AlarmManagementException {
        // check for null
        if (alarm != null) {
            // call delete with the right alarm key
            deleteActiveAlarm( alarm, new AlarmKey( alarm.getAlarmInformation() ) );
        }
    }

    /**
     * Deletes an active alarm
     *
     * @param alarm the alarm
     * @param key the alarm key
     * @throws AlarmManagementException if a server error occurs
     */
    private void deleteActiveAlarm(ActiveAlarmImpl alarm, AlarmKey key)
    throws AlarmManagementException {
        // ignore null alarms
        if (alarm != null) {
            // delete the alarm from the datbase
            try {
                // The database delete comes first. If it fails, the alarm stays in both maps and
                // no delete event fires.
                persister.delete(alarm);
                if (LOGGER.isDebug3On()) LOGGER.debug3("AlarmTable: deleted alarm: " + alarm.getEntityKey());
            } catch (TransactionException e) {
                throw new AlarmManagementException( e );
            } catch (PersistenceException e) {
                throw new AlarmManagementException( e );
            }

            // remove the objects from the internal hash maps
            activeAlarms.remove( key );
            alarmsByKey.remove( alarm.getEntityKey() );

            // fire off an event
            eventManager.fireDelete(alarm);
        }
    }

    /**
     * Loads active alarms from the database
     * @throws AlarmManagementException
     */
    private void loadActiveAlarms()
    throws AlarmManagementException {
        if (LOGGER.isDebug1On()) LOGGER.debug1("AlarmTable: loading alarms from the database");

        // iterator chunk size
        int howMany = 100000;

        // iterators and associated references
        PersistentIterator alarmIter = null;
        PersistentIterator infoIter = null;

        // Alarm rows and info rows are read in chunks and merged in a single pass. An info row is
        // attached only while its parentId equals the current alarm's id. Any other id ends that
        // alarm's info. So an alarm's info rows must be contiguous and follow the same order as
        // the alarm rows, or they are never attached.
        try {
            // create the iterators
            alarmIter = session.findPersistents(ActiveAlarmImpl.class, SELECT_ALARMS);
            infoIter = session.findPersistents(AdditionalInfoRow.class, SELECT_ALM_ADDINFO);

            // access variables
            ActiveAlarm alarmRow = null;
            AdditionalInformation info = null;
            AdditionalInfoRow infoRow = null;
            AdditionalInfoRow lastInfoRow = null;
            AlarmKey key = null;

            // fetch the first chunk
            ActiveAlarm[] alarmRows = (ActiveAlarm[]) alarmIter.getNext(howMany);
            AdditionalInfoRow[] infoRows = (AdditionalInfoRow[]) infoIter.getNext(howMany);
            // Position in infoRows. It carries over between alarms and between alarm chunks.
            int infoCursor = 0;

            // fetch until the end of the data
            while (alarmRows.length > 0) {
                // process the alarm rows
                for (int i=0; i < alarmRows.length; i++) {
                    // Every alarm goes through the inner loop, even when it has no info rows. In
                    // that case the first mismatch ends the loop at once, without moving the
                    // cursor.
                    alarmRow = alarmRows[i];

                    // get the additional information map
                    info = alarmRow.getAlarmInformation().getAdditionalInformation();

                    // process the info rows
                    while (infoRows.length > 0) {
                        // check the end of the chunk
                        if (infoCursor == infoRows.length) {
                            // get the last row for key matching purposes
                            lastInfoRow = infoRows[infoRows.length - 1];

                            // go to the next chunk
                            infoRows = (AdditionalInfoRow[]) infoIter.getNext(howMany);

                            // reset cursor
                            infoCursor = 0;

                            // continue
                            continue;
                        }

                        // The cursor is only ever reset to zero or incremented here, so this
                        // branch is the one taken.
                        if (infoCursor >= 0) {
                            // get the current row
                            infoRow = infoRows[infoCursor];
                        } else {
                            // we have a last row and we need to access it
                            if ( lastInfoRow != null ) {
                                LOGGER.debug1("Accessing last info row");
                                infoRow = lastInfoRow;
                            }

                        }

                        // check if this is a child of the given alarm
                        if (alarmRow.getAlarmId() == infoRow.getParentId()) {
                            // save the information
                            info.put( infoRow.makeEntry() );

                            // increment the cursor
                            ++infoCursor;
                        } else {
                            // stop processing this alarm's info rows
                            break;
                        }
                    }

                    // create a key and save the alarm
                    key = new AlarmKey( alarmRow.getAlarmInformation() );
                    // The alarm key is built after the additional information has been merged into
                    // the alarm.
                    activeAlarms.put( key, alarmRow );
                    alarmsByKey.put( alarmRow.getEntityKey(), alarmRow );
                }

                // try to get the next chunk
                alarmRows = (ActiveAlarm[]) alarmIter.getNext(howMany);
            }
        } catch (PersistenceException e) {
            throw new AlarmManagementException( e );
        } finally {
            // Both iterators are released whether loading succeeds or fails.
            if (alarmIter != null)
                alarmIter.release();

            if (infoIter != null)
                infoIter.release();
        }
    }

    /**
     * Updates an active alarm
     *
     * @param alarm the alarm
     * @throws AlarmManagementException if a server error occurs
     */
    private void updateActiveAlarm(ActiveAlarm alarm)
    throws AlarmManagementException {
        // update the alarm in the database
        try {
            persister.modify( alarm );

            if (LOGGER.isDebug3On()) LOGGER.debug3("AlarmTable: updated alarm: " + alarm.getEntityKey());
        } catch (TransactionException e) {
            throw new AlarmManagementException( e );
        } catch (PersistenceException e) {
            throw new AlarmManagementException( e );
        }
        // The update event fires only after the database modify succeeds.
        eventManager.fireUpdate(alarm);
    }

/**
     * Gets the singleton instance of the service
     *
     * @return the alarm table
     */
    public static AlarmTable getAlarmTable() {
        // The instance exists from class load. init must still run before events are handled or
        // alarms are loaded.
        return instance;
    }

}

package com.caldazo.slm.alarm.log.session;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.lang.CTException;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.active.spi.event.ActiveAlarmEvent;
import com.caldazo.slm.alarm.log.persist.LogPersister;
import com.caldazo.slm.alarm.log.spi.transfer.AlarmLog;
import com.caldazo.slm.alarm.log.transfer.AlarmLogImpl;
import com.caldazo.slm.alarm.util.full.FullAction;
import com.caldazo.slm.alarm.util.full.FullPolicy;
import com.caldazo.slm.alarm.util.full.FullPolicyImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Encapsulates functionality related to alarm log object persistence and size
 * maintenance. This class not threaded.
 *
 */
final class AlarmLogManager
{
    /**
     * Our logger.
     */
    private static final CTLogger LOGGER = LoggingManager.getLogger(AlarmLogManager.class);

    /**
     * The Alarm Logs.
     */
    private final Map logs;

    /**
     * The persister.
     */
    private final LogPersister persister;

    public AlarmLogManager()
        throws AlarmManagementException
    {
        logs = new HashMap();
        persister = new LogPersister();

        URLPropertiesConfiguration conf;
        try
        {
            // Configuration is required; without it neither the default log nor any configured log
            // can be built, so the manager fails to construct.
            conf = (URLPropertiesConfiguration) ConfigurationManagerFactory.getInstance().lookup("service/dom", "alarm");
        }
        catch (CTException e)
        {
            throw new AlarmManagementException(e);
        }

        // Logs already persisted are restored first, so configured logs with the same name are
        // skipped rather than recreated with new policies.
        AlarmLog[] logDescriptors = persister.getAlarmLogs();
        for (int i = 0; i < logDescriptors.length; i++ )
        {
            AlarmLogImpl logDescriptor = (AlarmLogImpl) logDescriptors[i];

            // The stored entry count seeds each instance so its full policy is applied against the
            // real size.
            int size = persister.size(logDescriptor);

            AlarmLogInstance logInstance = new AlarmLogInstance(logDescriptor, persister, size);

            logs.put(logDescriptor.getName(), logInstance);
        }

        // Create the Default Alarm Log
        if (!logs.containsKey("default"))
        {
            LOGGER.trace(6);
            createConfiguredLog("default", conf);
        }

        createConfiguredLogs(conf);

        for (Iterator it = logs.values().iterator(); it.hasNext(); )
        {
            LOGGER.debug1("AlarmLogManager: started alarm log instance " + it.next());
        }

        // An empty or absent schedule leaves deferred deletion without a periodic reaper.
        String schedule = conf.getProperty("alarm.log.entry.delete.schedule");
        if ((schedule != null) && (schedule.length() > 0))
        {
            persister.setReaperSchedule(schedule);
        }
        else
        {
            if (LOGGER.isDebug1On())
            {
                LOGGER.debug1("AlarmLogManager: periodic log clean up disabled");
            }
        }
    }

    /**
     * Release resources used.
     */
    public void release()
    {
        persister.close();
    }

    /**
     * Clears the alarm log; removes all entries.
     *
     * @param name The alarm log name.
     * @throws AlarmManagementException Alarm Log is not available.
     */
    public void clearAlarmLog(String name)
        throws AlarmManagementException
    {
        if (LOGGER.isDebug1On())
        {
            LOGGER.debug1("AlarmLogManager: clearAlarmLog: " + name);
        }

        AlarmLogInstance logInstance = (AlarmLogInstance) logs.get(name);
        if (logInstance == null)
        {
            throw new AlarmManagementException("The alarm log does not exist: " + name);
        }

        // Clearing deletes exactly the current size, so an empty log is a no-op.
        logInstance.clear();

        if (LOGGER.isDebug3On())
        {
            LOGGER.debug3("AlarmLogManager: cleared alarm log: " + logInstance);
        }
    }

    /**
     * Creates an alarm log.
     *
     * @param alarmLog The alarm log.
     * @throws AlarmManagementException Alarm Log exceptions.
     */
    public synchronized void createAlarmLog(AlarmLogImpl alarmLog)
        throws AlarmManagementException
    {
        if (alarmLog == null)
        {
            throw new AlarmManagementException("The alarm log is null");
        }

        if (LOGGER.isDebug1On())
        {
            LOGGER.debug1("AlarmLogManager: createAlarmLog: " + alarmLog.getName());
        }

        String name = alarmLog.getName();
        // Names are unique keys; a second log with the same name is rejected before anything is
        // saved.
        if (logs.containsKey(name))
        {
            throw new AlarmManagementException("The alarm log already exists: " + name);
        }

        // The log is saved before it enters the map, so a failed save leaves no instance receiving
        // events.
        persister.save(alarmLog);
        // A new log starts with zero entries, so the full policy cannot fire during creation.
        AlarmLogInstance logInstance = new AlarmLogInstance(alarmLog, persister, 0);
        synchronized (logs)
        {
            logs.put(alarmLog.getName(), logInstance);
        }

        LOGGER.trace(7, new Object[] {alarmLog.getName()});
    }

    /**
     * Removes the specified alarm log.
     *
     * @param name The name of the log to remove.
     * @throws AlarmManagementException Thrown when the Alarm Log does not exist.
     */
    public synchronized void deleteAlarmLog(String name)
        throws AlarmManagementException
    {
        // "default" is refused here as well as in the servant, so direct callers of the manager
        // cannot remove it either.
        if (name.equals("default"))
        {
            throw new AlarmManagementException("The alarm log may not be deleted");
        }

        if (LOGGER.isDebug1On())
        {
            LOGGER.debug1("AlarmLogManager: remove: " + name);
        }

        AlarmLogInstance logInstance = (AlarmLogInstance) logs.get(name);
        if (logInstance == null)
        {
            throw new AlarmManagementException("The alarm log does not exist: " + name);
        }

        // Persisted data is removed before the map entry, so a failure in the delete leaves the
        // log still listed.
        persister.delete(logInstance.getAlarmLog());
        synchronized (logs)
        {
            logs.remove(name);
        }
    }

    /**
     * Provides an array of all the descriptors of all the Alarm Logs on this
     * Alarm Service.
     *
     * @return the alarm log descriptors.
     * @throws AlarmManagementException Alarm Log exceptions.
     */
    public AlarmLog[] getAlarmLogs()
        throws AlarmManagementException
    {
        List instances;
        // The map is copied under its own lock so iteration happens on a snapshot, not the live
        // map.
        synchronized (logs)
        {
            instances = new ArrayList(logs.values());
        }
        int size = instances.size();
        // The order of the array follows HashMap iteration and is not stable.
        AlarmLogImpl[] array = new AlarmLogImpl[size];
        for (int i = 0; i < size; i++ )
        {
            AlarmLogInstance instance = (AlarmLogInstance) instances.get(i);
            array[i] = instance.getAlarmLog();
        }
        return array;
    }

    /**
     * Gets the specfied alarm log.
     *
     * @param name The alarm name.
     * @return the alarm log descriptor.
     * @throws AlarmManagementException Alarm Log exceptions.
     */
    public AlarmLog getAlarmLog(String name)
        throws AlarmManagementException
    {
        AlarmLogInstance logInstance = (AlarmLogInstance) logs.get(name);
        if (logInstance == null)
        {
            throw new AlarmManagementException("The alarm log does not exist: " + name);
        }
        return logInstance.getAlarmLog();
    }

    /**
     * Gets the number of entries in the specfied alarm log.
     *
     * @param name The alarm name.
     * @return the alarm log size.
     * @throws AlarmManagementException Alarm Log exceptions.
     */
    public int getAlarmLogSize(String name)
        throws AlarmManagementException
    {
        if (LOGGER.isDebug4On())
        {
            LOGGER.debug4("AlarmLogManager: getAlarmLogSize: " + name);
        }

        AlarmLogInstance logInstance = (AlarmLogInstance) logs.get(name);
        if (logInstance == null)
        {
            throw new AlarmManagementException("The alarm log does not exist: " + name);
        }

        return logInstance.getAlarmLog().size();
    }

    /**
     * Iterates through the named alarm log.
     *
     * @param name The alarm name.
     * @return a value iterator.
     * @throws AlarmManagementException Alarm Log exceptions.
     */
    public EntityValueIterator getAlarmLogEntries(String name)
        throws AlarmManagementException
    {
        if (LOGGER.isDebug1On())
        {
            LOGGER.debug1("AlarmLogManager: getAlarmLogEntries: " + name);
        }
        AlarmLogInstance logInstance = (AlarmLogInstance) logs.get(name);
        if (logInstance == null)
        {
            throw new AlarmManagementException("The alarm log does not exist: " + name);
        }
        return persister.getLogEntries(logInstance.getAlarmLog());
    }

    /**
     * Provides the names of all the logs on this Alarm Service.
     *
     * @return the names of the logs accepting alarm events.
     * @throws AlarmManagementException Alarm Log exceptions.
     */
    public String[] getAlarmLogNames()
        throws AlarmManagementException
    {
        if (LOGGER.isDebug1On())
        {
            LOGGER.debug1("AlarmLogManager: getAlarmLogNames");
        }

        List names;
        synchronized (logs)
        {
            names = new ArrayList(logs.keySet());
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    /**
     * Automatically creates an Alarm Log using the name and its configuration.
     *
     * @param name A configured alarm log name.
     * @param conf The configuration to use.
     * @throws AlarmManagementException Alarm log exceptions.
     */
    private void createConfiguredLog(String name, URLPropertiesConfiguration conf)
        throws AlarmManagementException
    {
        AlarmLogImpl alarmLog = new AlarmLogImpl(name);
        // For a name such as "default" the keys read are alarm.log.default.policy.action, .size
        // and .slack.
        String key = "alarm.log." + name + ".policy.";

        String s = conf.getProperty(key + "action");
        FullAction action = FullAction.getEnumeration(s);

        s = conf.getProperty(key + "size");
        // Integer.parseInt throws NumberFormatException on a missing or non-numeric value; it is
        // not wrapped in AlarmManagementException.
        int maxSize = Integer.parseInt(s);

        s = conf.getProperty(key + "slack");
        int slack = Integer.parseInt(s);

        FullPolicy policy = new FullPolicyImpl(action, maxSize, slack);
        alarmLog.setFullPolicy(policy);

        createAlarmLog(alarmLog);
    }

    /**
     * Automatically creates the Alarm Logs in the Alarm Log configuration.
     * Alarm logs that already exist with a configured name are skipped.
     *
     * @param conf The configuration to use.
     * @throws AlarmManagementException Alarm log exceptions.
     */
    private void createConfiguredLogs(URLPropertiesConfiguration conf)
        throws AlarmManagementException
    {
        String logName = null;
        String prefix = "alarm.log.";
        String suffix = ".policy.";
        for (Iterator it = conf.iterator(); it.hasNext(); )
        {
            String key = (String) it.next();
            if (key.startsWith(prefix))
            {
                // index > 0 requires the suffix after the prefix; for "alarm.log.main.policy.size"
                // the name is "main".
                int index = key.indexOf(suffix);
                if (index > 0)
                {
                    logName = key.substring(prefix.length(), index);
                    // Each policy key of one log matches here, so the containsKey check stops the
                    // second and third keys from creating the log again.
                    if (!logs.containsKey(logName))
                    {
                        createConfiguredLog(logName, conf);
                    }
                }
            }
        }
    }

    /**
     * Notifies all the Alarm Logs that an alarm toggled.
     *
     * @param event The event describing the alarm toggle.
     */
    public void onEvent(ActiveAlarmEvent event)
    {
        if (event == null)
        {
            return;
        }

        // Holding the map lock keeps logs from being added or removed while the event is delivered
        // to every log in turn.
        synchronized (logs)
        {
            for (Iterator it = logs.values().iterator(); it.hasNext(); )
            {
                AlarmLogInstance log = (AlarmLogInstance) it.next();
                log.onEvent(event);
            }
        }
    }
}

/*
 * Reads SEN connection settings from the "alarm" configuration, groups them by connection name and
 * drives each connection's life cycle. The constructor fills one Connection per bracketed name
 * with a class name and up to two parameters. startup creates every SEN connection through the
 * factory, starts the shared SENQueue, then subscribes the queue to each connection and starts it.
 * shutdown stops the connections and then the queue, and every connection feeds that same queue.
 */
package com.caldazo.slm.alarm.server;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.lang.CTException;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sen.SENConnectionFactory;
import com.caldazo.sen.SENException;
import com.caldazo.sen.SENInstantiationException;
import com.caldazo.sen.spi.SENConnection;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class SENConnectionManager
{
    /**
     * Keys look like com.caldazo.sm.alarm.sen.[name].connection, optionally followed by .param1 or
     * .param2.
     */
    private static final String PREFIXMAP                = "com.caldazo.sm.alarm.sen.[";
    private static final String CNXSUFFIX          = "].connection";
    private static final String P1SUFFIX           = "].connection.param1";
    private static final String P2SUFFIX           = "].connection.param2";

    /**
     * Maps the bracketed name, such as "[primary]", to its Connection.
     */
    private final Map connectionMap                 = new HashMap();
    private final SENQueue queue                    = new SENQueue();

    private static final CTLogger LOGGER = LoggingManager.getLogger(SENConnectionManager.class);

    public SENConnectionManager()
        throws CTException
    {
        URLPropertiesConfiguration conf = (URLPropertiesConfiguration)ConfigurationManagerFactory.getInstance().lookup("service/dom", "alarm");
        Iterator it = conf.iterator();
        while (it.hasNext())
        {
            String s = (String)it.next();
            if (s.startsWith(PREFIXMAP))
            {
                int beginIndex = s.indexOf('[');
                if (beginIndex == -1)
                {
                    throw new CTException("Failed to parse: " + s + conf.toString());
                }
                int endIndex = s.indexOf(CNXSUFFIX);
                if (endIndex == -1)
                {
                    throw new CTException("Failed to parse: " + s);
                }
                // beginIndex is the prefix's own '[' and endIndex + 1 includes the ']', so
                // com.caldazo.sm.alarm.sen.[a].connection.param1 gives the key "[a]".
                String nameKey = s.substring(beginIndex, endIndex + 1);
                // Several properties share one name, so the Connection is created on the first of
                // them and reused for the rest, in whatever order the configuration iterates.
                Connection theCnx = (Connection)connectionMap.get(nameKey);
                if (theCnx == null)
                {
                    theCnx = new Connection(nameKey);
                    connectionMap.put(nameKey, theCnx);
                }
                String paramValue = conf.getProperty(s);

                // The param1 and param2 suffixes both contain "].connection", so they are tested
                // first; any other key carrying that suffix sets the class name.
                endIndex = s.indexOf(P1SUFFIX);
                if (endIndex != -1)
                {
                    theCnx.setParam1(paramValue);
                }
                else if (s.indexOf(P2SUFFIX) != -1)
                {
                    theCnx.setParam2(paramValue);
                }
                else // class
                {
                    theCnx.setClassName(paramValue);
                }
            }
        }
    }

    public void startup()
        throws SENInstantiationException, SENException
    {
        // Every connection is created before the queue starts, so a failure to make any of them
        // throws before the consumer thread runs or any subscription is made.
        Iterator it = this.connectionMap.values().iterator();
        while (it.hasNext())
        {
            Connection connection = (Connection)it.next();
            connection.init();
        }
        this.queue.start();
        // Only after the queue is running is it subscribed to each connection and that connection
        // started.
        it = this.connectionMap.values().iterator();
        while (it.hasNext())
        {
            Connection connection = (Connection)it.next();
            connection.startup();
        }
    }

    public void shutdown()
    {
        // Connections are unsubscribed and stopped before the queue shuts down;
        // Connection.shutdown skips any connection that never completed startup.
        Iterator it = this.connectionMap.values().iterator();
        while (it.hasNext())
        {
            Connection connection = (Connection)it.next();
            connection.shutdown();
        }
        this.queue.shutdown();
    }

    /**
     * Holds one configured connection's settings and its SENConnection, created by init and
     * started by startup; isConnected records a completed startup.
     */
    private class Connection
    {
        private String className;
        private String param1;
        private String param2;
        private final String key;
        private SENConnection connection;
        private boolean isConnected;

        public Connection(String key)
        {
            this.connection = null;
            this.isConnected = false;
            this.key = key;
        }

        void setClassName(String theClassName)
        {
            this.className = theClassName;
        }

        void setParam1(String param1Value)
        {
            this.param1 = param1Value;
        }

        void setParam2(String param2Value)
        {
            this.param2 = param2Value;
        }

        public void init()
            throws SENInstantiationException
        {
            if (LOGGER.isDebug1On())
            {
                LOGGER.debug1("Making SENConnection: " + this);
            }
            // Only parameters that were configured are passed, under the names "param1" and
            // "param2".
            Map cnxParams = new HashMap();
            if (this.param1 != null)
            {
                cnxParams.put("param1", this.param1);
            }
            if (this.param2 != null)
            {
                cnxParams.put("param2", this.param2);
            }
            this.connection = SENConnectionFactory.getSENConnectionFactory().makeSENConnection(this.className, cnxParams);
        }

        public boolean isConnected()
        {
            return this.isConnected;
        }

        public void startup()
            throws SENException
        {
            // init must have run first; otherwise startup throws IllegalStateException.
            if (connection == null)
            {
                throw new IllegalStateException("SENConnection is null");
            }
            if (LOGGER.isDebug1On())
            {
                LOGGER.debug1("Starting SENConnection: " + this);
            }
            connection.subscribe(SENConnectionManager.this.queue);
            connection.startup();
            // Set only after both calls return, so if either throws, shutdown leaves this
            // connection alone.
            isConnected = true;
        }

        public void shutdown()
        {
            if (isConnected)
            {
                if (LOGGER.isDebug1On())
                {
                    LOGGER.debug1("Shutting down SENConnection: " + this);
                }
                connection.unsubscribe(SENConnectionManager.this.queue);
                connection.shutdown();
                isConnected = false;
            }
        }

        /**
         * Equality and hashing follow the bracketed key only.
         */
        public int hashCode()
        {
            return key.hashCode();
        }

        public boolean equals(Object o)
        {
            if (o instanceof Connection)
            {
                return this.key.equals(((Connection)o).key);
            }
            return false;
        }

        public String toString()
        {
            return new StringBuffer().append(this.key).append(' ').append(this.className).toString();
        }
    } // End of class Connection
}

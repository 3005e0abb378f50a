package com.caldazo.slm.ceb.service.monitor;

/**
 * This constants define all connectivity parameters required
 * to communicate with admin server
 *
 */
public interface CEBConstant {

    /** Server Identifier */
    public static final String SERVER_ID = "ceb_server";

    /** process name */
    public static final String PROCESS_NAME = "ceb";

    /** Ceb heart beat service name */
    public static final String HEARTBEAT_SERVICE = "ceb_heartbeat";

   }

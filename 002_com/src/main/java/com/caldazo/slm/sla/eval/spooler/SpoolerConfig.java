package com.caldazo.slm.sla.eval.spooler;

import com.caldazo.persist.spooler.SpoolerParams;

public final class SpoolerConfig extends SpoolerParams
 {
    public SpoolerConfig()
     {
     	sessionFile = "resources/session/snapshot/session.xml";
     	// Values set here replace the SpoolerParams defaults for snapshot spooling.
     	jdbcExtensionBatchSize = 300;

     	// PARAMETROS POR DEFECTO REVISADOS

    	// Tamaño máximo de ventana para migración (numero de KQIValue*ScheduledElement)
     	// tiene que ser suficientemente grande como para caber todos los scheduledelement
        batchThreshold = 3000;
    	// tiempo máximo sin actualizar cada conexión
        refreshConnection = 2 * 3600 * 1000L;
    	// numero de intentos de conexión
        recoveryAttempts = 3;
    	// tiempo entre intentos de conexión
        recoverySleep = 2 * 60 * 1000L;
    	// tiempo mínimo entre dos flush efectivos (trx commited)
        flushSleep = 30 * 1000L;
     }
 }

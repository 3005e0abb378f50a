/*
 * Integer error codes for SLA evaluation, held as plain int constants with no enum or lookup
 * table, so callers pass and compare them by value. PublisherSettings passes one of them to its
 * logger when configuration loading fails.
 */
package com.caldazo.slm.sla.eval;

public class Errors {

  public static final int NOCACHERELATION  = 1;
  public static final int CACHELOADFAIL  = 2;
  public static final int FAILEDSLA = 3;
  public static final int NOSLATODELETE = 4;
  public static final int INTERNALERROR = 5;
  public static final int NOSLACLAUSECACHE=6;
  public static final int CONNECTSLAFAIL=7;
  public static final int NOSLAFORREPORT=8;
  public static final int INVALIDSCHEDULE=9;
  public static final int REPORTSTARTED=10;
  public static final int REPORTCOMPLETED=11;
  public static final int REPORTSCHEDULED=12;
  public static final int NORULEINCACHE=13;
  public static final int FAILEDREADSEN=14;

  public static final int FAILEDPUBJMSCONNX=15;
  /**
   * PublisherSettings logs this code when reading its batch settings or publisher lists fails,
   * then rethrows the cause wrapped in a RuntimeException.
   */
  public static final int CONFIGINITFAILED=16;
  public static final int NOPUBLISHERSCONFIG=17;

  public static final int SYSIDNULL=18;
  public static final int KQINAMENULL=19;
  public static final int RESTYPENULL=20;
  public static final int RESNAMENULL=21;
  public static final int SNAPSHOTNULL=22;
  public static final int GINULLOREMPTY=23;
  public static final int ACCNULL=24;

  public static final int NOTRIGDATASLA = 25;

  public static final int FAILLOADCONDTLVLS=26;

  /**
   * Numbering resumes at 34, leaving 27 to 33 unassigned; nothing checks uniqueness, so a new code
   * must take a value no other constant here uses.
   */
  public static final int CUSTOMER_NULL=34;
  public static final int SLA_NULL=35;
  public static final int CLAUSE_NULL=36;
  public static final int LOADPUB_VETO_ERROR=37;
  public static final int CHECKPUB_VETO_ERROR=38;
  public static final int NO_ROLLUP_LEVEL=39;

  /**
   * Values 40 to 42 are skipped.
   */
  public static final int SERVICE_NAME_NULL=43;
  public static final int SERVICE_ELEMENT_NAME_NULL=44;
  public static final int ROLLUP_LABEL_NULL=45;
  /**
   * Codes from here on use a separate range starting at 1000.
   */
  public static final int ROLLUP_ID_NULL=1000;
  public static final int KQI_MODEL_ID_NULL=1001;
  public static final int CUSTOMER_ID_NULL=1002;
  public static final int RESOURCE_ID_NULL=1003;
  
  public static final int FAIL_CONNECT_PARTY_SERVICE=1004;
  public static final int FAIL_CONNECT_KQI_SERVICE=1005;
  public static final int FAIL_CONNECT_RESOURCE_SERVICE=1006;
  
  
}

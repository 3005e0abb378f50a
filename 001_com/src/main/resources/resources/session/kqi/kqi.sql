-- Tables of the engines server (com.caldazo.sm.sqm.framework.AdapterFramework), written by the
-- spooler of RPKQIPersistenceManager; its spooler reads the columns from this file.

-- KQI values: Expression KQIs and rolled-up values (RollupEngine.SnapshotWrapper), one row a
-- resource and interval; resid1..4 are the resource keys, one per dimension of the resource type.
create table kqi_snapshot (
  pkuid       varchar(64),
  modelpkuid  varchar(64),
  batch       varchar(255),
  starttime   timestamp,
  endtime     timestamp,
  gi          varchar(255),
  giid        bigint,
  resid1      integer,
  resid2      integer,
  resid3      integer,
  resid4      integer,
  rollupid    integer,
  timezone    integer,
  value       double precision,
  weight      double precision,
  accuracy    double precision,
  computetime timestamp
);

-- Drill-down: each row links a value (snapshotkey) to the value it went into (parent_snapshotkey);
-- indicatortype 0 for a KPI or input value, 2 for an aggregate.
create table kqi_drilldown_tmp (
  pkuid              varchar(64),
  snapshotkey        varchar(64),
  parent_snapshotkey varchar(64),
  modelname          varchar(255),
  indicatortype      integer,
  rollupid           integer,
  timezone           integer,
  resid1             integer,
  resid2             integer,
  resid3             integer,
  resid4             integer,
  resname1           varchar(255),
  resname2           varchar(255),
  resname3           varchar(255),
  resname4           varchar(255),
  value              double precision,
  weight             double precision,
  accuracy           double precision,
  calculationtime    timestamp,
  starttime          timestamp,
  endtime            timestamp
);

-- SLO evaluations (SLOPersistence): new and old state of a rule for a resource (1 clear, 2 warning,
-- 3 violation, 0 undefined), the value evaluated and the counts of an aggregated evaluation.
create table slm_slo_evaluation (
  slo_id          integer,
  rule_id         integer,
  evaltime        timestamp,
  startinterval   timestamp,
  endinterval     timestamp,
  newstate        integer,
  oldstate        integer,
  kqivalue        double precision,
  weight          double precision,
  prev_value      double precision,
  prev_weight     double precision,
  clears          integer,
  prev_clears     integer,
  warnings        integer,
  prev_warnings   integer,
  violations      integer,
  prev_violations integer,
  resourcename    varchar(255)
);

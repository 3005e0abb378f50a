-- Combiner (com.caldazo.sm.combiner.server.CombinerServer): the combined KQI values it computes, a row
-- a value keyed by its snapshot key (resources: the names of its resources, separated by commas; resid1-4
-- their keys in the resource manager), and their drill-down: a row links a combined value (parent) to the
-- aggregate of each constituent model, and an aggregate (parent) to each constituent value in it.

create table combiner_kqi (
  pkuid       varchar(64)  primary key,
  modelpkuid  varchar(32),
  modelname   varchar(255) not null,
  rollupid    integer      not null,
  resources   varchar(1000),
  resid1      integer,
  resid2      integer,
  resid3      integer,
  resid4      integer,
  starttime   timestamp    not null,
  endtime     timestamp    not null,
  value       double precision not null,
  weight      double precision,
  accuracy    double precision,
  batch       varchar(64),
  computetime timestamp
);

create table combiner_kqi_drilldown (
  parent_snapshotkey varchar(64)  not null,
  snapshotkey        varchar(64)  not null,
  modelname          varchar(255) not null,
  resources          varchar(1000),
  starttime          timestamp,
  endtime            timestamp,
  value              double precision,
  weight             double precision,
  accuracy           double precision,
  primary key (parent_snapshotkey, snapshotkey)
);

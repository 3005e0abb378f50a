-- History of the KQI values, read by the KQI aggregation of the adaptive rules (BulkDBAggregator, the view
-- named by com.caldazo.slm.kqiaggregation.source in config/service/dom/kqiagg.properties) and by the report
-- server (RPKQIFeeder): one row a KQI value of a model (modelpkuid of sa_hst_kqimodel), resource (resid1..4:
-- the resource keys, one per dimension of the resource type) and rollup level, over [starttime, endtime).
create table sa_hst_kqivalue (
  pkuid       varchar(64),
  modelpkuid  varchar(64),
  starttime   timestamp,
  endtime     timestamp,
  gi          varchar(255),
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

-- The resources of the rollup levels (table names of config/rm/resources.txt, which these rows copy): the
-- aggregation joins the resource keys of the history to them to select the KQIs by resource name.
create table rm_cell (resourcekey integer primary key, userlabel varchar(255) not null);
create table rm_site (resourcekey integer primary key, userlabel varchar(255) not null);
create table rm_service (resourcekey integer primary key, userlabel varchar(255) not null);

insert into rm_cell values (1, 'CELL-001'), (2, 'CELL-002'), (3, 'CELL-003');
insert into rm_site values (101, 'SITE-A'), (102, 'SITE-B');
insert into rm_service values (201, 'WEB'), (202, 'VOICE');

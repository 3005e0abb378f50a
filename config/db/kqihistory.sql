-- History of the KQI values, read by the KQI aggregation of the adaptive rules (BulkDBAggregator, the view
-- named by com.caldazo.slm.kqiaggregation.source in config/service/dom/kqiagg.properties) and by the report
-- server (RPKQIFeeder): the KQI values that the engines server stores (kqi_snapshot of engines.sql), one row a
-- value of a model (modelpkuid of sa_hst_kqimodel), resource (resid1..4: the resource keys, one per dimension
-- of the resource type) and rollup level, over [starttime, endtime).
create view sa_hst_kqivalue as
  select pkuid, modelpkuid, starttime, endtime, gi, resid1, resid2, resid3, resid4, rollupid, timezone, value,
         weight, accuracy, computetime
  from kqi_snapshot;

-- The resources of the rollup levels (table names of config/rm/resources.txt, which these rows copy): the
-- aggregation joins the resource keys of the history to them to select the KQIs by resource name.
create table rm_cell (resourcekey integer primary key, userlabel varchar(255) not null);
create table rm_site (resourcekey integer primary key, userlabel varchar(255) not null);
create table rm_service (resourcekey integer primary key, userlabel varchar(255) not null);

insert into rm_cell values (1, 'CELL-001'), (2, 'CELL-002'), (3, 'CELL-003');
insert into rm_site values (101, 'SITE-A'), (102, 'SITE-B');
insert into rm_service values (201, 'WEB'), (202, 'VOICE');

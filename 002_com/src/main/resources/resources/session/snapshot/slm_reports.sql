-- Tables of the SLA report server (ReportScheduler): read by TableReader for the spooler's inserts,
-- and applied to the database by config/db/setup (config/db/slm_reports.sql is a link to this file).

CREATE TABLE slm_slarepschedule (
  report_id bigint,
  starttime timestamp,
  endtime timestamp,
  evaltime timestamp,
  status integer
);

CREATE TABLE slm_slarepcatalog (
  id bigint,
  report_id bigint,
  sla_id bigint,
  sla_version_id bigint,
  starttime timestamp,
  endtime timestamp,
  sla_version_starttime timestamp,
  sla_version_endtime timestamp,
  sla_contract_starttime timestamp,
  sla_contract_endtime timestamp,
  generation_time timestamp,
  status integer
);

-- Per report interval (slm_slarepdata) and whole report (slm_slarepsummary), of an SLA or of one
-- clause element (clause_element_id and the KQI values set).
CREATE TABLE slm_slarepsummary (
  slarepcatalog_id bigint,
  clause_element_id bigint,
  startinterval timestamp,
  endinterval timestamp,
  starttime timestamp,
  longest_state integer,
  biggest_count_state integer,
  worst_state integer,
  best_state integer,
  violation_time bigint,
  nonviolation_time bigint,
  state_changes_count integer,
  snapshots_count integer,
  timeinterval_count integer,
  avgkqivalue double precision,
  maxkqivalue double precision,
  minkqivalue double precision,
  weight double precision
);

CREATE TABLE slm_slarepdata (
  slarepcatalog_id bigint,
  clause_element_id bigint,
  startinterval timestamp,
  endinterval timestamp,
  starttime timestamp,
  longest_state integer,
  biggest_count_state integer,
  worst_state integer,
  best_state integer,
  violation_time bigint,
  nonviolation_time bigint,
  state_changes_count integer,
  snapshots_count integer,
  timeinterval_count integer,
  avgkqivalue double precision,
  maxkqivalue double precision,
  minkqivalue double precision,
  weight double precision
);

-- One row per state level entered, likewise.
CREATE TABLE slm_slarepstatesummary (
  slarepcatalog_id bigint,
  clause_element_id bigint,
  startinterval timestamp,
  endinterval timestamp,
  state_value integer,
  earliest timestamp,
  latest timestamp,
  total_time bigint,
  longest_time bigint,
  state_changes_count integer,
  timeinterval_count integer,
  snapshots_count integer,
  avgkqivalue double precision,
  maxkqivalue double precision,
  minkqivalue double precision
);

CREATE TABLE slm_slarepstatedata (
  slarepcatalog_id bigint,
  clause_element_id bigint,
  startinterval timestamp,
  endinterval timestamp,
  state_value integer,
  earliest timestamp,
  latest timestamp,
  total_time bigint,
  longest_time bigint,
  state_changes_count integer,
  timeinterval_count integer,
  snapshots_count integer,
  avgkqivalue double precision,
  maxkqivalue double precision,
  minkqivalue double precision
);

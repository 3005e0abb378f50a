-- The SLA store of the SLA server (com.caldazo.slm.sla.slam.service.SlaManager) and the parties of the
-- SLAs, with a sample SLA: "Gold" of customer ACME (version 1001), evaluated (MONITORED), one clause
-- "Availability" on the KQI model CellAvailability of the cells, for the cell CELL-001 at rollup level 1 (Cell),
-- violated (state 20) when value < 0.99, at any time (schedule qualifier ALWAYS); an alarm is raised, NOC
-- of ACME mailed and an SNMP trap sent at level 20.

CREATE TABLE slm_party (
  party_id bigint PRIMARY KEY,
  name varchar(255) NOT NULL UNIQUE
);

CREATE TABLE slm_party_contact (
  party_id bigint NOT NULL REFERENCES slm_party,
  name varchar(255) NOT NULL,
  email varchar(255)
);

-- One row per version of an SLA; versions of one SLA share sla_id. schedule: the weekly windows of
-- the business hours, separated by ';' (e.g. 'MON-FRI 08:00-18:00'), null for none.
CREATE TABLE slm_sla (
  version_id bigint PRIMARY KEY,
  sla_id bigint NOT NULL,
  name varchar(255) NOT NULL,
  customer varchar(255) NOT NULL,
  supplier varchar(255),
  service_name varchar(255),
  lifecycle varchar(32) NOT NULL,
  lifecycle_modif_time timestamp,
  create_time timestamp NOT NULL,
  modify_time timestamp,
  contract_start timestamp,
  contract_end timestamp,
  schedule varchar(1024)
);

-- kqi_model_unit: the unit code of the model (4 percent); source: the service element of the clause.
CREATE TABLE slm_sla_clause (
  clause_id bigint PRIMARY KEY,
  version_id bigint NOT NULL REFERENCES slm_sla ON DELETE CASCADE,
  position integer NOT NULL,
  name varchar(255) NOT NULL,
  description varchar(1024),
  kqi_model_name varchar(255) NOT NULL,
  kqi_model_unit integer,
  resource_type varchar(255),
  source varchar(255)
);

-- predecessor_id: the element of an earlier version whose state this one takes over (0: none).
CREATE TABLE slm_sla_element (
  element_id bigint PRIMARY KEY,
  clause_id bigint NOT NULL REFERENCES slm_sla_clause ON DELETE CASCADE,
  position integer NOT NULL,
  resources varchar(255)[] NOT NULL,
  rollup_id integer NOT NULL,
  rollup_level integer NOT NULL,
  rollup_name varchar(255),
  predecessor_id bigint NOT NULL DEFAULT 0
);

-- A rule: value <operator> threshold gives state_change (10 warning, 20 violation) in the time of the
-- schedule qualifier (ALWAYS, BUSINESS, NONBUSINESS). An adaptive rule compares with a threshold
-- computed from the KQI history (window type, aggregation function, deviation in percent, bounds).
CREATE TABLE slm_sla_rule (
  rule_id bigint PRIMARY KEY,
  clause_id bigint NOT NULL REFERENCES slm_sla_clause ON DELETE CASCADE,
  position integer NOT NULL,
  state_change integer NOT NULL,
  schedule_qualifier varchar(32) NOT NULL,
  operator varchar(2) NOT NULL,
  threshold double precision,
  adaptive boolean NOT NULL DEFAULT false,
  primary_rule boolean NOT NULL DEFAULT false,
  window_type integer,
  aggregation_function integer,
  deviation double precision,
  lower_bound double precision,
  upper_bound double precision
);

-- An action taken when a clause reaches clause_level: ALARM, SNMP, or EMAIL to a contact of a party.
CREATE TABLE slm_sla_action (
  version_id bigint NOT NULL REFERENCES slm_sla ON DELETE CASCADE,
  clause_level integer NOT NULL,
  kind varchar(8) NOT NULL,
  party_name varchar(255),
  contact_name varchar(255)
);

-- TO_DATE as Oracle reads it (date and time), for the SQL of the historical clause session; its database
-- settings (config/db/drilldown.properties) put this schema first on the search path.
CREATE SCHEMA oracompat;
CREATE FUNCTION oracompat.to_date(text, text) RETURNS timestamp
  AS 'SELECT to_timestamp($1, $2)::timestamp' LANGUAGE sql STABLE;

INSERT INTO slm_party VALUES (1, 'ACME'), (2, 'NetCo');
INSERT INTO slm_party_contact VALUES (1, 'NOC', 'noc@acme.example');

INSERT INTO slm_sla (version_id, sla_id, name, customer, supplier, service_name, lifecycle, lifecycle_modif_time,
  create_time) VALUES (1001, 1, 'Gold', 'ACME', 'NetCo', 'WebHosting', 'MONITORED', now(), now());
INSERT INTO slm_sla_clause VALUES (101, 1001, 0, 'Availability', 'Availability of the radio access', 'CellAvailability', 4,
  'Cell', 'Access');
INSERT INTO slm_sla_element VALUES (1101, 101, 0, '{CELL-001}', 1, 1, 'Cell', 0);
INSERT INTO slm_sla_rule (rule_id, clause_id, position, state_change, schedule_qualifier, operator, threshold)
  VALUES (201, 101, 0, 20, 'ALWAYS', '<', 0.99);
INSERT INTO slm_sla_action (version_id, clause_level, kind) VALUES (1001, 20, 'ALARM');
-- Gold also mails the contact NOC of ACME and sends an SNMP trap at level 20.
INSERT INTO slm_sla_action VALUES (1001, 20, 'EMAIL', 'ACME', 'NOC'), (1001, 20, 'SNMP', NULL, NULL);

-- KQI model server (com.caldazo.sm.kqims.server.kqimodel.ServiceStarter): the KQI models that its
-- management session stores (the model itself serialised in definition; modifyordeldate is set
-- once a model is modified or deleted) and the SLOs that its SLO lookup session reads.

create sequence sa_hst_kqimodel_seq;

create table sa_hst_kqimodel (
  modelpkuid      varchar(32)  primary key,
  modelname       varchar(255) not null unique,
  datasourcetype  varchar(255),
  modifyordeldate timestamp,
  definition      bytea        not null
);

-- aggregation: an AggregationAlgorithm name (None: each value is evaluated at once).
create table sqm_slo (
  sloid        integer      primary key,
  name         varchar(255) not null,
  modelname    varchar(255) not null,
  resourcetype varchar(255) not null,
  rolluplevel  integer      not null,
  dimension    integer      not null default 0,
  aggregation  varchar(32)  not null default 'None'
);

-- warning, violation: conditions on single values; aggregatewarning, aggregateviolation: on
-- aggregated values (formulas, NULL for none); tag: '|'-separated resource tags, '*' or NULL for all.
create table sqm_slo_rule (
  ruleid             integer      primary key,
  sloid              integer      not null references sqm_slo,
  name               varchar(255) not null,
  priority           integer      not null default 0,
  tag                varchar(255),
  warning            varchar(1000),
  violation          varchar(1000),
  aggregatewarning   varchar(1000),
  aggregateviolation varchar(1000)
);

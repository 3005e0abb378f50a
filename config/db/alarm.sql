-- Alarm server: active alarms, alarm logs (mapped in resources/slm/alarm/persist/mapping.xml of
-- 005_alarm) and the key sequence of HiLoKeyGenerator. Enumerations are stored as their ordinal.

-- High part of the keys: key = nextval * 1000 + a low part of 0..999.
create sequence caldazo_hilo;

create table alm_alm (
  id bigint primary key,
  notification_id bigint,
  count integer,
  time_first timestamp,
  time_last timestamp,
  event_source_id integer,
  event_type integer,
  perceived_severity integer,
  probable_cause integer,
  specific_problem integer,
  system_id varchar,
  system_id_class integer,
  subsystem_id varchar,
  termination_cause integer,
  trouble_ticket_ids varchar,
  user_identity varchar,
  timezone integer,
  additional_text varchar,
  sla_name varchar,
  sla_state integer,
  customer_name varchar,
  clause_name varchar,
  kqi_name varchar,
  kqi_value double precision,
  kqi_weight double precision,
  accuracy real,
  start_time timestamp,
  end_time timestamp,
  resource_type varchar,
  resource_name varchar,
  gi varchar,
  rule_condition varchar,
  rule_schedule varchar,
  service_name varchar,
  service_element_name varchar
);

-- Additional information of an active alarm: one key/value row each; goes with its alarm. The value
-- is kept as its text and value_type names its class (java.lang.Float...), so it is read back as one.
create table alm_addinfo (
  id bigint primary key,
  parent_id bigint not null references alm_alm (id) on delete cascade,
  key integer,
  value varchar,
  value_type varchar
);
create index alm_addinfo_parent on alm_addinfo (parent_id);

-- Alarm logs; max_size holds the size with the slack.
create table alm_log (
  id bigint primary key,
  name varchar not null unique,
  full_action integer,
  max_size integer,
  slack integer
);

-- Entries of the alarm logs: the alarm at an event (type 1 create, 2 update, 3 delete).
create table alm_log_entry (
  id bigint primary key,
  log_id bigint not null,
  alarm_id bigint,
  type integer,
  notification_id bigint,
  count integer,
  time_first timestamp,
  time_last timestamp,
  event_source_id integer,
  event_type integer,
  perceived_severity integer,
  probable_cause integer,
  specific_problem integer,
  system_id varchar,
  system_id_class integer,
  subsystem_id varchar,
  termination_cause integer,
  trouble_ticket_ids varchar,
  user_identity varchar,
  timezone integer,
  additional_text varchar,
  sla_name varchar,
  sla_state integer,
  customer_name varchar,
  clause_name varchar,
  kqi_name varchar,
  kqi_value double precision,
  kqi_weight double precision,
  accuracy real,
  start_time timestamp,
  end_time timestamp,
  resource_type varchar,
  resource_name varchar,
  gi varchar,
  rule_condition varchar,
  rule_schedule varchar,
  service_name varchar,
  service_element_name varchar
);
create index alm_log_entry_log on alm_log_entry (log_id, id);

create table alm_log_addinfo (
  id bigint primary key,
  parent_id bigint not null references alm_log_entry (id) on delete cascade,
  log_id bigint not null,
  key integer,
  value varchar,
  value_type varchar
);
create index alm_log_addinfo_parent on alm_log_addinfo (parent_id);

-- The newest numToSelect entries of a log, oldest first, each with one row per additional
-- information pair (key, value and value type null for an entry without any); columns in the order
-- that LogEntryIterator reads.
create function selectLogEntries(numToSelect integer, logId bigint)
returns table (entry_id bigint, log_id bigint, alarm_id bigint, notification_id bigint, type integer,
  event_source_id integer, event_type integer, perceived_severity integer, system_id varchar,
  system_id_class integer, time_first timestamp, time_last timestamp, user_identity varchar, count integer,
  additional_text varchar, subsystem_id varchar, probable_cause integer, specific_problem integer,
  termination_cause integer, trouble_ticket_ids varchar, key integer, value varchar, value_type varchar)
as $$
  select e.id, e.log_id, e.alarm_id, e.notification_id, e.type, e.event_source_id, e.event_type,
    e.perceived_severity, e.system_id, e.system_id_class, e.time_first, e.time_last, e.user_identity,
    e.count, e.additional_text, e.subsystem_id, e.probable_cause, e.specific_problem, e.termination_cause,
    e.trouble_ticket_ids, a.key, a.value, a.value_type
  from (select * from alm_log_entry where alm_log_entry.log_id = logId
        order by alm_log_entry.id desc limit numToSelect) e
  left join alm_log_addinfo a on a.parent_id = e.id
  order by e.id, a.id
$$ language sql;

-- Deletes the oldest numToDelete entries of a log (their additional information goes with them);
-- returns the number deleted.
create function deleteOldestLogEntries(numToDelete integer, logId bigint) returns integer
as $$
  with deleted as (
    delete from alm_log_entry where id in
      (select id from alm_log_entry where alm_log_entry.log_id = logId order by id limit numToDelete)
    returning 1)
  select count(*)::integer from deleted
$$ language sql;

-- Sample source table of the pull data source "counters" (config/engines/counters.properties): the
-- counters of the cells per quarter of an hour. The rows of the last quarter before now:
create table sample_cell_counters (time timestamp, cell varchar(255), attempts integer, failures integer,
  availability double precision);
insert into sample_cell_counters
  select date_trunc('hour', now()) + floor(extract(minute from now()) / 15) * interval '15 minutes' - interval '15 minutes',
    c, a, f, v
  from (values ('CELL-001', 120, 3, 93.0), ('CELL-002', 98, 0, 99.0)) as t(c, a, f, v);

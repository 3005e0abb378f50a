-- Sample SLA on a KQI model of the engines server (config/engines/sample/models.properties), for the walkthrough
-- of the README: "Silver" of ACME (version 1002), MONITORED since two days, one clause "Cell failures" on
-- CellFailures (failed calls, stored in kqi_snapshot at each level of its rollup) of the cell CELL-001 at rollup
-- level 1 (Cell): violated (20) when value > 2, warning (10) when value > 0; an alarm is raised at 20.
INSERT INTO slm_sla (version_id, sla_id, name, customer, supplier, service_name, lifecycle, lifecycle_modif_time,
  create_time) VALUES (1002, 2, 'Silver', 'ACME', 'NetCo', 'WebHosting', 'MONITORED', now() - interval '2 days',
  now() - interval '2 days');
INSERT INTO slm_sla_clause VALUES (102, 1002, 0, 'Cell failures', 'Failed calls of CELL-001', 'CellFailures', NULL,
  'Cell', 'Access');
INSERT INTO slm_sla_element VALUES (1102, 102, 0, '{CELL-001}', 1, 1, 'Cell', 0);
INSERT INTO slm_sla_rule (rule_id, clause_id, position, state_change, schedule_qualifier, operator, threshold)
  VALUES (202, 102, 0, 20, 'ALWAYS', '>', 2), (203, 102, 1, 10, 'ALWAYS', '>', 0);
INSERT INTO slm_sla_action (version_id, clause_level, kind) VALUES (1002, 20, 'ALARM');

-- Sample SLO of the engines server: availability of each cell below 95 (%) is a violation, below 98
-- a warning; each value is evaluated at once (aggregation None).
insert into sqm_slo values (1, 'CellAvailSLO', 'CellAvail', 'Cell', 1, 0, 'None');
insert into sqm_slo_rule values (1, 1, 'availability', 0, '*', 'value < 98', 'value < 95', null, null);

-- The rows the index and task tests start from, on the schema of DDL/update0.sql
-- index 1 with one resource (sub-index 10), as creating them through IndexManager would leave them
INSERT INTO physicalindex_tbl (physicalindex_id, physicalindex_name, max_searcher, min_searcher, isramdirectory,
  isdifferential, differential_physicalindex_id, size_kb) VALUES (1, 'docs', 2, 1, 0, 0, 0, 0);
INSERT INTO subindex_tbl VALUES (10, 1, 'tree', '/tree', 0, 0, 0, 0, 1);
-- index 2 with resource 20, whose folder the update tests point at their own
INSERT INTO physicalindex_tbl (physicalindex_id, physicalindex_name, max_searcher, min_searcher, isramdirectory,
  isdifferential, differential_physicalindex_id, size_kb) VALUES (2, 'papers', 2, 1, 0, 0, 0, 0);
INSERT INTO subindex_tbl VALUES (20, 2, 'papers', '/papers', 0, 0, 0, 0, 0);

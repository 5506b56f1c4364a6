-- The rows the index and task tests start from, on the schema of DDL/update0.sql
-- index 1 with one resource (sub-index 10), as creating them through IndexManager would leave them
INSERT INTO physicalindex_tbl (physicalindex_id, physicalindex_name, max_searcher, min_searcher, isramdirectory,
  isdifferential, differential_physicalindex_id, size_kb) VALUES (1, 'docs', 2, 1, 0, 0, 0, 0);
INSERT INTO subindex_tbl VALUES (10, 1, 'tree', '/tree', 0, 0, 0, 0, 1);
-- indexes 2 to 5 with resources 20 to 50, whose folders the index task tests point at their own
INSERT INTO physicalindex_tbl (physicalindex_id, physicalindex_name, max_searcher, min_searcher, isramdirectory,
  isdifferential, differential_physicalindex_id, size_kb) VALUES (2, 'papers', 2, 1, 0, 0, 0, 0);
INSERT INTO subindex_tbl VALUES (20, 2, 'papers', '/papers', 0, 0, 0, 0, 0);
INSERT INTO physicalindex_tbl (physicalindex_id, physicalindex_name, max_searcher, min_searcher) VALUES
  (3, 'cleaned', 2, 1), (4, 'rebuilt', 2, 1), (5, 'optimized', 2, 1);
INSERT INTO subindex_tbl (subindex_id, physicalindex_id, subindex_name, subindex_path) VALUES
  (30, 3, 'cleaned', '/cleaned'), (40, 4, 'rebuilt', '/rebuilt'), (50, 5, 'optimized', '/optimized');

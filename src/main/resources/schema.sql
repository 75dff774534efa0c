-- The platform tables that SimpleJSON reads, with only the columns its queries name.

-- Use cases: id, name, start and end dates
CREATE TABLE IF NOT EXISTS bdi_tbl_30 (
    bdi_attrib_440 integer PRIMARY KEY,
    bdi_attrib_443 text,
    bdi_attrib_454 date,
    bdi_attrib_459 date
);

-- Steps of a use case: id, use case, title, 951, 956, comma-separated ids of the steps before it
CREATE TABLE IF NOT EXISTS bdi_tbl_45 (
    bdi_attrib_938 integer PRIMARY KEY,
    bdi_attrib_440 integer,
    bdi_attrib_939 text,
    bdi_attrib_951 text,
    bdi_attrib_956 text,
    bdi_attrib_1018 text
);

-- Tasks: id, the use case or step it ran for, service code, start and end dates, status, 561, 562, 565, unique attribute
CREATE TABLE IF NOT EXISTS bdi_tbl_34 (
    bdi_attrib_560 integer PRIMARY KEY,
    bdi_attrib_564 integer,
    bdi_attrib_511 integer,
    bdi_attrib_567 date,
    bdi_attrib_568 date,
    bdi_attrib_569 integer,
    bdi_attrib_561 text,
    bdi_attrib_562 text,
    bdi_attrib_565 text,
    bdi_attrib_56 text
);

-- Services: code and name
CREATE TABLE IF NOT EXISTS bdi_tbl_32 (
    bdi_attrib_511 integer PRIMARY KEY,
    bdi_attrib_512 text
);

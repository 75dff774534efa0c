#!/usr/bin/env bash
# Installs PostgreSQL from Debian's packages where it is missing, starts it, creates the edm role
# and database once and loads src/main/resources/schema.sql. Running it again is harmless.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v pg_lsclusters >/dev/null || [ -z "$(pg_lsclusters -h)" ]; then
    apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
fi
# A machine restored from a snapshot can keep the lock file of a server that is no longer running.
pg_isready -q -h localhost || rm -f /var/run/postgresql/.s.PGSQL.5432.lock
service postgresql start
until pg_isready -q -h localhost; do sleep 1; done
as_postgres() { runuser -u postgres -- psql -v ON_ERROR_STOP=1 -qtAc "$1"; }
[ -n "$(as_postgres "SELECT 1 FROM pg_roles WHERE rolname = 'edm'")" ] || as_postgres "CREATE ROLE edm LOGIN PASSWORD 'edm'"
[ -n "$(as_postgres "SELECT 1 FROM pg_database WHERE datname = 'edm'")" ] || as_postgres "CREATE DATABASE edm OWNER edm"
PGPASSWORD=edm PGOPTIONS="-c client_min_messages=warning" psql -q -v ON_ERROR_STOP=1 -h localhost -U edm -d edm -f src/main/resources/schema.sql

#!/usr/bin/env bash
# Installs what is missing from Debian's packages, starts MariaDB, gives root the password
# "password" over TCP and loads the schema into the ScheduleApp database. Safe to run again.
set -e
cd "$(dirname "$0")"
missing=$(for p in mariadb-server xvfb libgtk-3-0; do dpkg -s $p >/dev/null 2>&1 || echo $p; done)
if [ -n "$missing" ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y $missing
fi
mysqladmin ping >/dev/null 2>&1 || service mariadb start
mysql -uroot -e "ALTER USER 'root'@'localhost' IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('password')"
mysql -uroot < src/main/resources/schema.sql
echo "MariaDB is running with the ScheduleApp database."

#!/bin/bash
# Starts the app on this machine: the backend stand-in (unless one already runs), then the app under Robolectric,
# which plays the phone. Arguments: steps, as Launcher.java describes (e.g. "Du'a" "row:0"). BACKEND_START=yyyy-MM-dd
# sets the day the quiz and the calendar begin (default: today).
cd "$(dirname "$0")/.."
mkdir -p target
printf '%s\n' "$@" > target/launch-steps.txt
if ! (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
  java ${BACKEND_START:+-Dbackend.start=$BACKEND_START} stubs/backend/Backend.java > target/backend.log 2>&1 &
  backend=$!
  for i in $(seq 100); do (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break; sleep 0.2; done
fi
mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false 2>&1 | grep -v '^\[\|^WARNING\|^$'
rc=${PIPESTATUS[0]}
[ -n "$backend" ] && kill $backend 2>/dev/null && wait $backend 2>/dev/null
exit $rc

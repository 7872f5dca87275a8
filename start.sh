#!/usr/bin/env bash
# Starts what the app needs from stubs/ (the XMPP server; the CMS replacement starts inside the run)
# and runs the app in Robolectric from its Launcher, or from the activity given, with string extras:
#   bash start.sh [Activity [key=value ...]]
set -e
cd "$(dirname "$0")"
bash stubs/prosody/start.sh
extras=$(IFS=,; echo "${*:2}")
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dredirect=false \
  -Dactivity="${1:-}" -Dextras="$extras" | grep -E "^(started|screen:)"

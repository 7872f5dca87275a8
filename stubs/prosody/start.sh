#!/bin/bash
# Starts prosody (Debian's package) in the background with prosody.cfg.lua, its data, pid file and
# log in the folder given as $1 (default /tmp/cc-prosody), registers the chat account
# cc2016-<id>@localhost (password CHAT_PASSWORD) of each user in ../cms-data/database.sql, and
# waits until port 5222 answers.
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "${1:-/tmp/cc-prosody}/data" || exit 1
export CC_PROSODY_DIR=$(cd "${1:-/tmp/cc-prosody}" && pwd)
cfg="$here/prosody.cfg.lua"
up() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
for id in $(grep '^INSERT INTO users ' "$here/../cms-data/database.sql" | grep -o '( *[0-9][0-9]* *,' | tr -dc '0-9\n'); do
	prosodyctl --config "$cfg" register "cc2016-$id" localhost CHAT_PASSWORD || exit 1
done
if ! up; then
	nohup prosody -F --config "$cfg" >"$CC_PROSODY_DIR/prosody.out" 2>&1 &
fi
for i in $(seq 100); do
	if up; then echo "prosody answers on 127.0.0.1:5222 (folder $CC_PROSODY_DIR)"; exit 0; fi
	sleep 0.2
done
echo "prosody did not start; see $CC_PROSODY_DIR/prosody.log and prosody.out" >&2
exit 1

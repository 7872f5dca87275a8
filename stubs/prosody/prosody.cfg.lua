-- Prosody configuration of the app's chat server on this machine: VirtualHost "localhost" on
-- 127.0.0.1:5222, no TLS, plain passwords. start.sh sets CC_PROSODY_DIR, the folder of its data,
-- pid file and log.
run_as_root = true
pidfile = ENV_CC_PROSODY_DIR .. "/prosody.pid"
data_path = ENV_CC_PROSODY_DIR .. "/data"
certificates = ENV_CC_PROSODY_DIR .. "/data"
log = { info = ENV_CC_PROSODY_DIR .. "/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster", "saslauth", "disco", "ping", "posix", "offline" }
modules_disabled = { "s2s" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"

VirtualHost "localhost"

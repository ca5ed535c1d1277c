-- XMPP server for the app's chat, on loopback only (started by .ci/run and the start command)
run_as_root = true
pidfile = "/tmp/pelmevex-prosody/prosody.pid"
data_path = "/tmp/pelmevex-prosody"
interfaces = { "127.0.0.1" }
c2s_ports = { 8080 }
s2s_ports = { }
http_ports = { }
https_ports = { }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
modules_enabled = { "roster"; "saslauth"; "disco"; "presence"; "ping"; "register" }
modules_disabled = { "s2s"; "tls" }
allow_registration = true
log = { info = "/tmp/pelmevex-prosody/prosody.log" }
certificates = "/tmp/pelmevex-prosody"
VirtualHost "localhost"

#!/bin/bash
# Starts the XMPP server of the app's chat (Debian's prosody) on loopback, if it is not running yet.
dir="$(cd "$(dirname "$0")" && pwd)"
mkdir -p /tmp/pelmevex-prosody
if ! (exec 3<>/dev/tcp/127.0.0.1/8080) 2>/dev/null; then
  prosody --config "$dir/prosody.cfg.lua" -D
  for i in $(seq 1 50); do (exec 3<>/dev/tcp/127.0.0.1/8080) 2>/dev/null && break; sleep 0.1; done
fi

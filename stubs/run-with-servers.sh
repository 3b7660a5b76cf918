#!/bin/bash
# Runs a command (default: mvn -q test) against the local stand-in servers: makes the TLS material
# in tls/ once (a key, a self-signed certificate naming every host in stubs/hosts, and the trust
# store tls/truststore.p12, password changeit, that the pom's argLine names), starts stubs/server.py
# on 127.0.0.1:80 and :443, and stops it by its own PID when the command ends.
set -euo pipefail
cd "$(dirname "$0")/.."
if [ ! -f tls/truststore.p12 ] || [ stubs/hosts -nt tls/truststore.p12 ]; then
  mkdir -p tls
  rm -f tls/truststore.p12
  san=$(awk '!/^#/ && NF > 1 {printf "%sDNS:%s", (n++ ? "," : ""), $2}' stubs/hosts)
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=www.server.example" \
    -addext "subjectAltName=$san" -keyout tls/key.pem -out tls/cert.pem 2>/dev/null
  keytool -importcert -noprompt -alias local-server -file tls/cert.pem \
    -keystore tls/truststore.p12 -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi
export CLICK_RECORD_FILE="$PWD/tls/clickrecord.log"
python3 stubs/server.py tls/cert.pem tls/key.pem > tls/server.log 2>&1 &
SERVER_PID=$!
trap 'kill "$SERVER_PID" 2>/dev/null || true' EXIT
for _ in $(seq 50); do grep -q serving tls/server.log && break; sleep 0.1; done
grep -q serving tls/server.log || { cat tls/server.log; exit 1; }
[ $# -gt 0 ] || set -- mvn -q test
"$@"

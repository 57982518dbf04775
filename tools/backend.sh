#!/usr/bin/env bash
# Runs the backend replacement (stubs/backend) on 127.0.0.1.
# Usage: tools/backend.sh [DATA_DIR [PORT]]   (defaults: src/test/resources/backend-data, 8380)
set -euo pipefail
cd "$(dirname "$0")/.."
data="${1:-src/test/resources/backend-data}"
port="${2:-8380}"
[ -d target/classes/backend ] || mvn -q compile
mvn -q dependency:build-classpath -Dmdep.outputFile=target/backend.classpath >/dev/null
exec java -cp "target/classes:$(cat target/backend.classpath)" backend.BackendServer "$data" "$port"

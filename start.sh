#!/usr/bin/env bash
# Builds the mod and the stand-in, then starts the stand-in loader and the game console.
# Extra arguments are JVM options, for example: ./start.sh -DtalbeNia.selfTest=true
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -DskipTests install >&2
CP="mod/target/dont-try-to-sleep-1.0.0.jar:$(cat mod/target/classpath.txt)"
exec java -javaagent:stubs/target/dont-try-to-sleep-stubs-1.0.0.jar "$@" -cp "$CP" net.fabricmc.loader.impl.Launcher

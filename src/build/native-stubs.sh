#!/usr/bin/env bash
# Builds the native stand-ins in stubs/native (one folder per library: lib<name>/*.c) for this machine.
# Args: <stubs/native dir> <output dir>
set -euo pipefail
SRC=$1 OUT=$2
mkdir -p "$OUT"
[ -d "$SRC" ] || exit 0
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
for dir in "$SRC"/lib*/; do
  [ -d "$dir" ] || continue
  name=$(basename "$dir")
  gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" "$dir"/*.c -o "$OUT/$name.so"
done

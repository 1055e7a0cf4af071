#!/bin/bash
# Builds the JNI replacements for the missing native audio libraries of com.cymero.tlDev.audio
# (opusJni, tl_amr_enc, tl_amr_dec, tl_agc, tl_dsg, tl_tonegen) into lib<name>.so files.
# Usage: stubs/native/build.sh <output folder>   (e.g. target/native)
# Needs gcc and the Debian packages libopus-dev libopencore-amrnb-dev libspeexdsp-dev.
# Works on any architecture gcc builds for (x86_64, aarch64): nothing here is target specific.
set -euo pipefail

OUT=${1:?usage: build.sh <output folder>}
SRC=$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)
if [ -z "${JAVA_HOME:-}" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
    JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
JNI_INC="-I$JAVA_HOME/include -I$JAVA_HOME/include/linux"
CC=${CC:-gcc}
CFLAGS="-O2 -fPIC -shared -Wall -std=gnu11"

mkdir -p "$OUT"
build() {  # name, libraries
    local name=$1; shift
    $CC $CFLAGS $JNI_INC -I"$SRC" -o "$OUT/lib$name.so" "$SRC/$name.c" "$@" -lm -lpthread
}
build opusJni -lopus
build tl_amr_enc -lopencore-amrnb -lspeexdsp
build tl_amr_dec -lopencore-amrnb -lspeexdsp
build tl_agc -lspeexdsp
build tl_dsg
build tl_tonegen
echo "native libraries built in $OUT"

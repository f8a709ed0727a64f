#!/usr/bin/env bash
# Builds the native stand-ins into target/native for the JVM's java.library.path, with Debian's
# libopusenc, libopusfile, libspeex and libspeexdsp (.ci/run installs their -dev packages).
set -euo pipefail
cd "$(dirname "$0")"
out=../../target/native
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
cflags=(-shared -fPIC -O2 -pthread -I"$jdk/include" -I"$jdk/include/linux" $(pkg-config --cflags opusfile libopusenc speex speexdsp))
mkdir -p $out
build() { # library name, source, libraries
  local lib=$out/lib$1.so
  if [ ! -f "$lib" ] || [ "$2" -nt "$lib" ]; then gcc "${cflags[@]}" -o "$lib" "$2" "${@:3}"; fi
}
build opusWrapper opus_wrapper.c $(pkg-config --libs opusfile libopusenc speex)
build speexDspWrapper speex_dsp_wrapper.c $(pkg-config --libs speexdsp)
build legacy_ns-lib legacy_ns.c $(pkg-config --libs speexdsp)
build jingle_peerconnection_so jingle_peerconnection.c

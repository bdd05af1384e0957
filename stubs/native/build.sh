#!/bin/sh
# Builds the stand-in native player (see tutorial02.c) and the five empty FFmpeg libraries that the
# app's static System.loadLibrary calls need, into the directory given: build.sh target/native
set -e
out=${1:?usage: build.sh OUTPUT_DIR}
[ -n "$JAVA_HOME" ] || JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$out/libtutorial02.so" "$(dirname "$0")/tutorial02.c"
for lib in avutil-54 avcodec-56 avformat-56 swresample-1 swscale-3; do
    gcc -shared -fPIC -o "$out/lib$lib.so" -x c /dev/null
done

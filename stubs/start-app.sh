#!/usr/bin/env bash
# Starts the app under its host (Robolectric) against the camera stand-in: the camera listens on
# 127.0.0.1, then the launcher StartApp plays the phone's part and starts MainIntro. Screens are saved
# under target/screens/. Arguments go to the camera (e.g. --firmware "SIM 2.0.0").
set -e
cd "$(dirname "$0")/.."
mkdir -p target
java stubs/camera/Camera.java "$@" > target/camera.log 2>&1 &
camera=$!
trap 'kill $camera 2>/dev/null' EXIT
sleep 3
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dsurefire.useFile=false \
    | grep -E "SCREEN|Tests run|FAIL" || true
echo "camera log (target/camera.log):"; head -40 target/camera.log

#!/usr/bin/env bash
# Installs what the build needs (Debian's aapt and API-29 framework-res, unzip), then runs one Maven build.
# ./build.sh            builds and runs the tests
# ./build.sh <goals>    any other Maven goals
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
exec mvn -B -ntp "${@:-test}"

#!/bin/bash
# Starts the stand-in server and the app from its launcher under Robolectric (src/test/.../AppStart.java):
# splash, login, quick login, complete profile, main. Prints each screen's texts; on x86_64, where
# Robolectric's NATIVE graphics loads, it also writes PNGs to target/screens/.
set -euo pipefail
cd "$(dirname "$0")/.."
mode=LEGACY
[ "$(uname -m)" = x86_64 ] && mode=NATIVE
exec mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=$mode

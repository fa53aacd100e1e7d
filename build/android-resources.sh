#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes onto the class path), stages the resources with the
# fix-ups Debian's aapt needs and links them into target/resources.ap_ with R for every package that uses them.
set -euo pipefail
cd "$(dirname "$0")/.."
exec python3 build/android_resources.py

#!/usr/bin/env bash
# Runs in generate-sources: unpacks the AARs (classes into target/classes, resources into
# target/aar), makes R and target/resources.ap_ with aapt, and copies src/main/java into the
# compiled source folder, less the files listed in build/excluded.txt.
set -euo pipefail
T=$1
B=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"

res=()
pkgs=()
for a in $(tr ':' '\n' < "$T/aars.txt" | grep '\.aar$'); do
  d="$T/aar/$(basename "$a" .aar)"
  if [ ! -d "$d" ]; then
    unzip -q -o "$a" -d "$d"
    [ -d "$d/res" ] && python3 "$B/build/fix_res.py" "$d/res"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"; done
  fi
  if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$B/src/main/res" "${res[@]}" -A "$B/src/main/assets" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

S="$T/generated-sources/main"
rm -rf "$S" && cp -r "$B/src/main/java" "$S"
grep -v '^\s*\(#\|$\)' "$B/build/excluded.txt" | while read -r f; do rm -rf "${S:?}/$f"; done

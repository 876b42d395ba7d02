#!/usr/bin/env bash
# Runs in generate-sources: unpacks the AARs (classes into target/classes, resources into
# target/aar), makes R and target/resources.ap_ with aapt, and copies src/main/java into the
# compiled source folder, less the files listed in build/excluded.txt.
set -euo pipefail
TARGET=$1
BASE=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$TARGET/aar" "$TARGET/classes" "$TARGET/generated-sources/r"

res=()
pkgs=()
for a in $(tr ':' '\n' < "$TARGET/aars.txt" | grep '\.aar$'); do
  d="$TARGET/aar/$(basename "$a" .aar)"
  if [ ! -d "$d" ]; then
    unzip -q -o "$a" -d "$d"
    [ -d "$d/res" ] && python3 "$BASE/build/fix_res.py" "$d/res"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$TARGET/classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$TARGET/classes"; done
  fi
  if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${res[@]}" -A "$BASE/src/main/assets" --extra-packages "$extra" \
  -J "$TARGET/generated-sources/r" -F "$TARGET/resources.ap_"

SOURCES="$TARGET/generated-sources/main"
rm -rf "$SOURCES" && cp -r "$BASE/src/main/java" "$SOURCES"
grep -v '^\s*\(#\|$\)' "$BASE/build/excluded.txt" | while read -r f; do rm -rf "${SOURCES:?}/$f"; done

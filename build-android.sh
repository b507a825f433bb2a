#!/bin/bash
# Unpacks the AAR dependencies (classes into target/classes, res for aapt) and runs aapt to make R and the resource apk.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/aars $T/generated-sources/r
pkgs=()
resdirs=()
for aar in $T/aar-files/*.aar; do
  n=$(basename "$aar" .aar)
  d=$T/aars/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resdirs+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
pkgs+=(com.bridenix.androidlibrary com.smarttop.library)
extra=$(IFS=:; echo "${pkgs[*]}")
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  ${extra:+--extra-packages $extra}

#!/usr/bin/env bash
# Unpacks each AAR's classes.jar into target/classes (on the compile and test class path) and runs
# Debian's aapt once over src/main/res + every AAR's res/: R.java for the app and each library
# package, and target/resources.ap_, the binary resources Robolectric loads.
set -euo pipefail
target="$1"; framework="$2"; base="$(cd "$(dirname "$0")" && pwd)"
classes="$target/classes"; gen="$target/generated-sources/r"
mkdir -p "$classes" "$gen"
command -v aapt >/dev/null && [ -f "$framework" ] ||
  { echo "needs Debian's aapt and $framework: apt-get install -y aapt android-framework-res" >&2; exit 1; }
res_args=(-S "$base/src/main/res"); pkgs=()
for aarfile in "$target"/aars/*.aar; do
  aar="${aarfile%.aar}"
  rm -rf "$aar"; unzip -qo "$aarfile" -d "$aar"
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then res_args+=(-S "$aar/res"); fi
  if [ -s "$aar/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra="$(IFS=:; echo "${pkgs[*]}")"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$gen" -F "$target/resources.ap_"

#!/usr/bin/env bash
# Build step (Maven's generate-sources): puts the classes of each AAR that Maven copied into
# target/aar on the class path, and runs aapt once for R of the app and of the AARs, and for the
# resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes"
res_args=() pkgs=()
for aar in $(find "$T/aar" -name '*.aar' | sort); do
  scope=$(basename "$(dirname "$aar")")
  out="$T/aar-x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$out"
  dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
  for jar in "$out/classes.jar" "$out"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  if [ "$scope" != test ] && [ -d "$out/res" ] && [ -s "$out/R.txt" ]; then
    res_args+=(-S "$out/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
  fi
done
extra=()
[ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/app.ap_" "${extra[@]}"

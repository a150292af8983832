#!/usr/bin/env bash
# Run by Maven (generate-sources) after maven-dependency-plugin copied every AAR
# (direct + transitive) to target/aar/*.aar, and test-scope AARs to target/aar-test/*.aar.
#  1. puts each AAR's classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes)
#  2. runs aapt once over app res + all AAR res -> target/generated-sources/r/**/R.java
#     (one R per library package that has an R.txt) and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
bash tools/install-aapt.sh
T="$PWD/target"
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"

extract() { # <aar dir> <dest>
  local jar
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  return 0
}

unpack() { # <file.aar> -> prints dir
  local d="${1%.aar}"
  [ -d "$d" ] || unzip -qo "$1" -d "$d"
  echo "$d"
}

res_args=() pkgs=(app.util)  # app.util reads its own R
for a in "$T"/aar/*.aar; do
  d=$(unpack "$a")
  extract "$d" "$T/classes"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for a in "$T"/aar-test/*.aar; do [ -f "$a" ] && extract "$(unpack "$a")" "$T/test-classes"; done

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=(); [ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" "${extra[@]}" \
  -F "$T/resources.ap_"

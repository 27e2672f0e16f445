#!/bin/bash
# Run by Maven (generate-sources) in the project dir. Unzips each AAR's classes.jar (+ libs/*.jar) into
# target/classes (test-only AARs: target/test-classes), compiles src/main/res + the AARs' res with aapt v1
# into target/resources.ap_ and R.java files, and writes Robolectric's test_config.properties.
set -euo pipefail
OWN_R=" com.robinhood.ticker "   # AAR packages whose R.java the app commits itself: their res and R are skipped
T=$PWD/target GEN=$PWD/target/generated-sources/r
rm -rf "$T/aar" "$GEN" && mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$GEN"
i=0
unpack() {   # unpack AAR $1 into $d (a fresh dir), its jars into $2
  d=$T/aar/$((i++)) && unzip -qo "$1" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$jar" ] || unzip -qo "$jar" -d "$2"; done
}
for aar in $(tr ':' ' ' < "$T/test-aars.txt"); do unpack "$aar" "$T/test-classes"; done
res=(-S src/main/res) pkgs=()   # first -S wins on conflicts: app res, then AARs in Maven order
for aar in $(tr ':' ' ' < "$T/aars.txt"); do
  unpack "$aar" "$T/classes"
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  [[ "$OWN_R" == *" $pkg "* ]] && continue
  [ -n "$(find "$d/res" -type f 2>/dev/null)" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$pkg")   # the AAR's classes use <pkg>.R
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -J "$GEN" -F "$T/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
  "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"

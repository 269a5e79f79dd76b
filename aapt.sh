#!/usr/bin/env bash
# Unpacks the AARs Maven copied, puts their classes on the class paths and makes R and resources.ap_ with aapt.
# Called by pom.xml in generate-sources: aapt.sh <build dir> <framework-res.apk>
set -euo pipefail
out=$1; framework=$2
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/aar/x"
res=(); pkgs=()
for aar in "$out"/aar/all/*.aar; do
  name=$(basename "$aar" .aar); dir="$out/aar/x/$name"
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  if [ -f "$out/aar/main/$name.aar" ]; then classes="$out/classes"; else classes="$out/aar-test-classes"; fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
  if [ -f "$out/aar/main/$name.aar" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework" -F "$out/resources.ap_" -J "$out/generated-sources/r" --extra-packages "$extra"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
PROPS

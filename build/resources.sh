#!/usr/bin/env bash
# Unpacks the AndroidX/Glide AARs (classes into the class path, res for aapt) and runs Debian's
# aapt to make R.java and resources.ap_ for Robolectric. Called by the pom: resources.sh TARGET FRAMEWORK_RES
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    out="$target/classes"
    [ "$name" = monitor ] && out="$target/test-classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ]; then
      # aapt v1 reads neither <id/> tags, nor a format on a framework attr, nor API 31's lStar.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        -e '/<attr name="android:lStar"\/>/d' {} +
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# core reads ColorStateListItem_android_lStar, which aapt v1 can't define: give it lStar's index.
for r in $(grep -rl 'int\[\] ColorStateListItem' "$target/generated-sources/r"); do
  grep -q ColorStateListItem_android_lStar "$r" || sed -i -E \
    's#^( *public static( final)? int ColorStateListItem_lStar *= *([0-9]+);)#\1\n        public static final int ColorStateListItem_android_lStar = \3;#' "$r"
done

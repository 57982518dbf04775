#!/usr/bin/env bash
# Resource step of the build (Maven runs it at generate-sources).
# Unpacks the AARs that maven-dependency-plugin copied to target/aars (their classes.jar into
# target/classes, test-only ones into target/test-classes), compiles their res/ and src/main/res with
# Debian's aapt2, links them into target/resources.ap_ with every R class (the app's, com.norrovex.base's
# and each library's) under target/generated-sources/r, and tells Robolectric where the apk is.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/res $T/classes $T/test-classes $T/generated-sources/r $T/test-classes/com/android/tools

packages=com.norrovex.base
overlays=()
declare -A seen
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for aar in $T/aars/$kind/*.aar; do
    name=$(basename "$aar" .aar)
    [ -n "${seen[$name]:-}" ] && continue
    seen[$name]=1
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    [ -f "$dir/classes.jar" ] && unzip -qn "$dir/classes.jar" -d $out
    if [ $kind = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      [ -f $T/res/$name.zip ] || aapt2 compile --dir "$dir/res" -o $T/res/$name.zip
      overlays+=(-R $T/res/$name.zip)
      packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
  done
done

rm -f $T/res/app.zip
aapt2 compile --dir src/main/res -o $T/res/app.zip
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${overlays[@]}" -R $T/res/app.zip $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  --java $T/generated-sources/r --extra-packages "$packages" -o $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.television.enthusiasts
PROPS

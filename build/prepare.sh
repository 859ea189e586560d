#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (jetifying the ones that still use android.support),
# puts their classes into target/classes, runs Debian's aapt over the app's and the AARs' resources to make R and
# target/resources.apk, and writes the file through which Robolectric finds this build.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-unpacked $T/generated-sources/r && mkdir -p $T/aar-unpacked $T/classes $T/generated-sources/r $T/jetified
JCP=$(ls $T/jetifier/*.jar | tr '\n' ':')
resdirs=() ; pkgs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar-unpacked/$name
  mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  pkg=$(grep -ao 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
  if [[ $pkg != androidx.* ]] && [ -f "$dir/classes.jar" ] && [ "$(unzip -p "$dir/classes.jar" | grep -ac 'android/support')" != 0 ]; then
    [ -f $T/jetified/$name.aar ] || java -cp "$JCP" build/Jetify.java "$aar" $T/jetified/$name.aar
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o $T/jetified/$name.aar -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
  done
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${resdirs[@]}" -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.apk
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.pridatra.panda
PROPS

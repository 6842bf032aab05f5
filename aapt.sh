#!/bin/sh
# Makes R and the resource table with Debian's aapt, from src/main/res and the res of each AAR,
# and puts each AAR's classes into target/classes (Maven puts no AAR on a class path).
set -e
T=$1
mkdir -p "$T/classes/com/android/tools" "$T/generated-sources/r" "$T/aar-res"
RES=""
for a in "$T"/aar/*.aar; do
  n=$(basename "$a" .aar)
  unzip -p "$a" classes.jar > "$T/aar-res/$n.jar"
  (cd "$T/classes" && unzip -qo "$T/aar-res/$n.jar" -x 'META-INF/*')
  if unzip -l "$a" 'res/*' > /dev/null 2>&1; then
    rm -rf "$T/aar-res/$n" && mkdir -p "$T/aar-res/$n"
    unzip -qo "$a" 'res/*' -d "$T/aar-res/$n"
    RES="$RES -S $T/aar-res/$n/res"
  fi
done
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res $RES \
  --auto-add-overlay -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -F "$T/resources.ap_" \
  --extra-packages com.special.picturerecovery:com.special.popup:com.special.privacysecurity:com.special.notification:com.special.result:androidx.recyclerview:androidx.core
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$T/resources.ap_" "$(pwd)/src/main/AndroidManifest.xml" \
  > "$T/classes/com/android/tools/test_config.properties"

#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs' classes into target/classes, makes R and the
# resource apk with aapt, and writes the file through which Robolectric finds the app.
set -e
mkdir -p target/generated-sources/r target/classes target/test-classes/com/android/tools
(cd target/aar && for a in *.aar; do jar xf "$a" classes.jar && mv classes.jar "${a%.aar}.jar"; done)
(cd target/classes && for j in ../aar/*.jar; do [ "$j" = ../aar/monitor.jar ] || jar xf "$j"; done)
# An AAR's resources go in beside the app's, and its R is made in its own package too.
res=""; extra=com.torrono.sdk
for a in target/aar/*.aar; do
  d="${a%.aar}-res"; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$a")" res AndroidManifest.xml)
  [ -d "$d/res" ] && res="$res -S $d/res" && extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.android.game\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties

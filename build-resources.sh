#!/bin/bash
# Unpacks the AARs (their classes onto target/classes) and makes R and the resource package with aapt.
set -e
root=$PWD
cd "${1:-target}"
rm -rf aar && mkdir -p aar classes test-classes/com/android/tools generated-sources/r
for f in aars/*.aar; do unzip -qo "$f" -d "aar/$(basename "$f" .aar)"; done
for j in aar/*/classes.jar aar/*/libs/*.jar; do unzip -qo "$j" -d classes -x 'META-INF/*' 2>/dev/null || [ $? = 1 ]; done
res="" pkgs=com.kjnapk.store
for d in aar/*; do
  [ -d "$d/res" ] && res="$res -S $d/res"
  pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -J generated-sources/r -M $root/src/main/AndroidManifest.xml -S $root/src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.garritix.store
END

#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into the class folders (Maven puts no AAR on a class path),
# and compiles the app's and the libraries' resources with Debian's aapt: R for every package,
# the resource APK and Robolectric's test_config.properties.
set -euo pipefail
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
EXTRA=com.jiujin.shijuan.cuoti:com.yalantis.ucrop:com.me.maccount:com.me.utils:com.module.zjz:com.obmeren.cnlib:com.obmeren.publicklib:com.basereslib:cn.smssdk:cn.smssdk.gui
merge() { # merge DIR CLASSES: unpacks every AAR of DIR and its classes into the folder CLASSES
  local dir=$1 tmp=$2; mkdir -p "$tmp"
  for a in "$dir"/*.aar; do
    [ -e "$a" ] || continue
    [ "$dir" != "$T/aar" ] && [ -e "$T/aar/$(basename "$a")" ] && continue
    local d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "../$(basename "$a")")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && (cd "$tmp" && jar xf "$OLDPWD/$j"); done
  done
  rm -rf "$tmp/META-INF"
}
merge "$T/aar" "$T/classes"
merge "$T/aar-test" "$T/test-classes"
S=(-S src/main/res); PKGS=$EXTRA
for d in "$T"/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && S+=(-S "$d/res")
  # aapt v1 reads no <id> tag: write it as the <item type="id"> it stands for
  [ -d "$d/res/values" ] && sed -i 's|<id name=|<item type="id" name=|' "$d"/res/values/*.xml
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS=$PKGS:$p
done
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${S[@]}" "${A[@]}" \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$PKGS"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=talvaria.imagetotext.pdfscanner.camera.scanner
P

#!/bin/bash
# Links the app's resources with each unpacked AAR's res/ (Debian's aapt), writes the R classes,
# puts each AAR's classes.jar on the class path (target/classes) and tells Robolectric where the
# linked resources are.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aars $T/aar-classes $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  [ -d $T/aars/$n ] || unzip -qo "$f" -d $T/aars/$n
done
ARGS=()
PKGS=()
for d in $T/aars/*/; do
  [[ $d == */monitor-* ]] && continue
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/aar-classes -x 'META-INF/*'
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    ARGS+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
cp -r $T/aar-classes/. $T/classes/
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${ARGS[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/classplanner2.ap_ --extra-packages "$EXTRA"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/classplanner2.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.apps.ips.classplanner2
PROPS

#!/bin/sh
# Unpacks the AARs that Maven copied into target/aar/{main,test}, then has Debian's aapt make the
# R classes and the resource package that Robolectric reads.
set -e
base="$1"
aar="$base/target/aar"
for set in main test; do
  for f in "$aar/$set"/*.aar; do
    [ -f "$f" ] || continue
    d="${f%.aar}"
    mkdir -p "$d"
    (cd "$d" && jar xf "$f")
  done
done
res="-S $base/src/main/res"
packages="com.mm.android.commonlib:com.talberel.certify:com.android.dahua.mediaplayermodule"
for d in "$aar"/main/*/; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  # the old support library is there for Glide 3's classes only; its resources clash with androidx
  case "$p" in android.support.*|android.arch.*) continue ;; esac
  if [ -d "$d/res" ]; then
    # aapt v1 does not know <id name="x"/> in values
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res="$res -S $d/res"
  fi
  [ -z "$p" ] || packages="$packages:$p"
done
mkdir -p "$base/target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$base/target/generated-sources/r" -F "$base/target/resources.ap_" --extra-packages "$packages"
config="$base/target/test-classes/com/android/tools"
mkdir -p "$config"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.dalrevel\n' \
  "$base/src/main/AndroidManifest.xml" "$base/target/resources.ap_" > "$config/test_config.properties"

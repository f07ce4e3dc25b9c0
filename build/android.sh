#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpacks the AARs that copy-dependencies left in
# target/aar, links the resources with Debian's aapt (R for the app, the lib and each AAR package,
# and the resources file Robolectric loads), writes BuildConfig and Robolectric's test_config.
# Arguments: versionCode versionName buildType
set -euo pipefail
cd "$(dirname "$0")/.."
code=$1 name=$2 type=$3
t=target
gen=$t/generated-sources/android
mkdir -p $t/classes $t/test-classes $gen

# unpack: AAR -> target/aar-x/<scope>/<name>, its jars into the given classes folder
unpack() {
  local scope=$1 classes=$2
  for aar in $t/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    local base; base=$(basename "$aar" .aar)
    [ "$scope" = test ] && [ -e "$t/aar/main/$base.aar" ] && continue
    local dir=$t/aar-x/$scope/$base
    if [ ! -e "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes"
      done
      if [ -d "$dir/res" ]; then
        # aapt 1 does not take some syntax that newer build tools write
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
          -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
        find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      fi
      touch "$dir/.done"
    fi
  done
}
unpack main $t/classes
unpack test $t/test-classes

res_args=(-S src/main/res)
packages=br.com.welvitor.lib
for dir in $t/aar-x/main/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
  fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" \
  --extra-packages "$packages" \
  --version-code "$code" --version-name "$name" \
  -J $gen -F $t/pclmobile.ap_

mkdir -p $gen/br/com/welvitor/pclmobile
cat > $gen/br/com/welvitor/pclmobile/BuildConfig.java <<JAVA
package br.com.welvitor.pclmobile;

public final class BuildConfig {
  public static final String BUILD_TYPE = "$type";
  public static final int VERSION_CODE = $code;
  public static final String VERSION_NAME = "$name";
}
JAVA

mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/pclmobile.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=br.com.welvitor.pclmobile
PROPS

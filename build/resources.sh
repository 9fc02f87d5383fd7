#!/usr/bin/env bash
# Unpacks the AARs, links the app's resources with aapt and writes R for every package the code
# imports R from, then tells Robolectric where the linked resources are.
# Arguments: app package, other packages (colon separated). Run from the project root by Maven.
set -euo pipefail
app_pkg=$1; extra=$2
t=target
rm -rf $t/aar-x $t/generated-sources/r; mkdir -p $t/aar-x $t/generated-sources/r $t/classes $t/test-classes $t/res-apk
res_args=()
for aar in $t/aars/all/*.aar; do
  name=$(basename "$aar" .aar); dir=$t/aar-x/$name
  unzip -qo "$aar" -d "$dir"
  dest=$t/classes; [ -f "$t/aars/main/$name.aar" ] || dest=$t/test-classes
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest"
  [ "$dest" = "$t/classes" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && extra="$extra:$pkg"
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
done
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res_args[@]}" \
  --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -F $t/res-apk/resources.ap_ --extra-packages "$extra"
root=$(pwd)
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/$t/res-apk/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=$app_pkg
PROPS

#!/usr/bin/env bash
# Links the app's resources with those of the unpacked AARs (Debian's aapt against framework-res.apk):
# writes R.java for every package that uses R (final ids: the app's own code uses them as constants), the resource package that Robolectric loads,
# and Robolectric's test_config.properties that points at it.
set -e
cd "$(dirname "$0")/.."
if [ "$1" = unpack ]; then
  for f in target/aar/*.aar; do
    [ -f "${f%.aar}/classes.jar" ] && continue
    mkdir -p "${f%.aar}" && (cd "${f%.aar}" && jar xf "../$(basename "$f")")
    # Debian's aapt reads an id only in its long form
    [ -d "${f%.aar}/res/values" ] && sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "${f%.aar}"/res/values/values.xml
    # nor a format given to a framework attribute, nor an id used before it is declared
    [ -d "${f%.aar}/res/values" ] && sed -i 's#<attr format="[^"]*" name="android:#<attr name="android:#g' "${f%.aar}"/res/values/values.xml
    [ -d "${f%.aar}/res/layout" ] && sed -i 's#"@id/#"@+id/#g' "${f%.aar}"/res/layout*/*.xml
  done
  exit 0
fi
out=target
res=(-S src/main/res)
pkgs=com.custom.record:com.thl.thl_advertlibrary:apache.rio.kluas_update
for d in "$out"/aar/*/; do
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  pkgs+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -0 mp3 -0 json \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$pkgs" -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=apache.rio.pets
EOF

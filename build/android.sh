#!/usr/bin/env bash
# The Android steps Maven has no plugin for here: jetifies the rating dialog (built on the old support
# library), puts each AAR's classes on the classpath, and runs Debian's aapt over the app's and the AARs'
# resources to make R and the resource APK that Robolectric reads.
# Arguments: target dir (with the AARs in aar-files/), framework-res.apk, jetifier classpath.
set -euo pipefail
target=$1 framework=$2 jetifier=$3
root=$(cd "$(dirname "$0")/.." && pwd)
aar=$target/aar

if [ ! -d "$aar" ]; then
    java -cp "$jetifier" "$root/build/Jetify.java" "$target/aar-files/ratingdialog.aar" "$target/ratingdialog-jetified.aar"
    mv "$target/ratingdialog-jetified.aar" "$target/aar-files/ratingdialog.aar"
    mkdir -p "$aar"
    for file in "$target"/aar-files/*.aar; do
        unzip -qo "$file" -d "$aar/$(basename "$file" .aar)"
    done
fi

if [ ! -f "$target/classes/.aar-classes" ]; then
    mkdir -p "$target/classes" "$target/aar-test-classes"
    for dir in "$aar"/*/; do
        dest=$target/classes
        [ "$(basename "$dir")" = monitor ] && dest=$target/aar-test-classes
        for jar in "$dir"classes.jar "$dir"libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
        done
    done
    touch "$target/classes/.aar-classes"
fi

resdirs=() packages=()
for dir in "$aar"/*/; do
    if [ -d "$dir"res ] && [ -n "$(ls -A "$dir"res)" ]; then
        resdirs+=(-S "$dir"res)
        packages+=("$(grep -o 'package="[^"]*"' "$dir"AndroidManifest.xml | head -1 | cut -d'"' -f2)")
    fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${resdirs[@]}" -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_" > "$target/aapt.log" 2>&1 \
    || { cat "$target/aapt.log"; exit 1; }
grep -v 'Invalid ID 0x00000000' "$target/aapt.log" || true

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.mirelin.sohozcash
PROPS

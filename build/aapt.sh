#!/usr/bin/env bash
# Unpacks the AAR dependencies (their classes into target/classes, their res/ for aapt), runs
# Debian's aapt once over the app's res and every AAR's res to make the R classes and the resource
# package, and writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="${1:-$base/target}"
out="$target/aar"
mkdir -p "$out" "$target/classes" "$target/generated-sources/r"
res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # aapt v1 does not read the <id name="..."/> form
        [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' \
            -exec sed -i 's/<id name="\([^"]*\)"[^/]*\/>/<item type="id" name="\1"\/>/g' {} +
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res_args[@]}" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$app_pkg
PROPS

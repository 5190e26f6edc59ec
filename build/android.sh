#!/usr/bin/env bash
# Unpacks the served AARs that the pom copied and links the resources with Debian's aapt 1:
# each AAR's classes.jar goes into the class output, its res/ (rewritten where aapt 1 can't
# read it) is linked with src/main/res into final R classes and one resource apk for Robolectric.
set -euo pipefail
out=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 aar folder, $2 class output
    for f in "$1"/*.aar; do
        name=$(basename "$f" .aar)
        dir=$out/aar-x/$name
        if [ ! -f "$dir/.done" ]; then
            rm -rf "$dir" && mkdir -p "$dir"
            unzip -q -o "$f" -d "$dir"
            touch "$dir/.done"
        fi
        mkdir -p "$2"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
        done
    done
}
unpack "$out/aar" "$out/classes"
unpack "$out/aar-test" "$out/test-classes"

# Resources: the app's first, then each library's, rewritten in a copy.
args=(-S "$base/src/main/res")
packages=()
rm -rf "$out/aar-res"
for f in "$out"/aar/*.aar; do
    name=$(basename "$f" .aar)
    dir=$out/aar-x/$name
    case "$name" in support-*) continue ;; esac   # the old support library is needed for its classes only
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
    res=$out/aar-res/$name
    mkdir -p "$res" && cp -r "$dir/res/." "$res"
    find "$res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr [^>]*name="android:/s# format="[^"]*"##' {} +
    find "$res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    args+=(-S "$res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

gen=$out/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${args[@]}" \
    -I "$framework" -J "$gen" -F "$out/resources.apk" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

# Robolectric finds the app's resources through this file on the test class path.
config=$out/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$out/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.fenlerix.sutudengjv
PROPS

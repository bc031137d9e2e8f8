#!/usr/bin/env bash
# The build's resource step, run by Maven in generate-sources. It unpacks the AARs that
# maven-dependency-plugin copied to target/aars, puts their classes on the class path, and links
# the app's manifest, res and assets with the AARs' res through Debian's aapt into com.calrilia.R
# (target/generated-sources/r) and the resources apk target/resources.apk. The tests' apk is that
# apk with src/test/assets in place of the app's, and Robolectric is pointed at it.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
res_args=()

# $1: a folder of .aar files; $2: where their classes go
unpack() {
    for aar in "$1"/*.aar; do
        dir=$out/aar/$(basename "$aar" .aar)
        mkdir -p "$dir" "$2"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$2"
        fi
        if [ -d "$dir/res" ] && [ "$2" = "$out/classes" ]; then
            res_args+=(-S "$dir/res")
        fi
    done
}
unpack $out/aars/main $out/classes
unpack $out/aars/test $out/test-classes

mkdir -p $out/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $out/generated-sources/r -F $out/resources.apk \
    --extra-packages androidx.activity:androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.customview:androidx.drawerlayout:androidx.fragment:androidx.loader:androidx.vectordrawable:androidx.vectordrawable.animated:androidx.viewpager

cp $out/resources.apk $out/test-resources.apk
(cd src/test && for f in assets/*; do
    aapt remove ../../$out/test-resources.apk "$f" > /dev/null
    aapt add ../../$out/test-resources.apk "$f" > /dev/null
done)
mkdir -p $out/test-classes/com/android/tools
echo "android_resource_apk=$PWD/$out/test-resources.apk" > $out/test-classes/com/android/tools/test_config.properties

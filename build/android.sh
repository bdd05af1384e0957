#!/usr/bin/env bash
# Run by the pom in generate-sources: unpacks the AARs Maven copied to target/aars, puts their classes
# on the class paths (compile/runtime into target/classes, test scope into target/test-aar-classes),
# makes R and the resource apk with Debian's aapt, and builds the native player stand-in.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-unpacked $T/test-aar-classes
mkdir -p $T/aar-unpacked $T/classes $T/test-aar-classes $T/generated-sources/r
res_args=()
packages=()
for scope_dir in $T/aars/*; do
    scope=$(basename "$scope_dir")
    for aar in "$scope_dir"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aar-unpacked/$scope/$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ "$scope" = test ]; then dest=$T/test-aar-classes; else dest=$T/classes; fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$dest"
        done
        rm -f "$dest/META-INF/MANIFEST.MF"
        if [ "$scope" != test ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" ${extra:+--extra-packages $extra} \
    -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
if [ -x stubs/native/build.sh ]; then
    stubs/native/build.sh $T/native
fi

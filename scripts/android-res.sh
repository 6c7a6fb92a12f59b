#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar-files: their classes go to target/classes, their
# res/ folders and packages to Debian's aapt, which writes R into target/generated-sources/r and the
# resource table that Robolectric reads into target/resources.ap_.
set -eu
cd "$(dirname "$0")/.."
mkdir -p target/classes target/generated-sources/r
res_args=()
packages=()
for aar in target/aar-files/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        # exit code 11: the jar holds nothing but META-INF
        unzip -qq -o "$jar" -d target/classes -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]
    done
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ "$package" = androidx.core ]; then
        # androidx.core's resources are support-compat's under their own names, some attributes in
        # another format that aapt refuses to merge: its R is made from support-compat's.
        packages+=("$package")
    elif [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$package")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -J target/generated-sources/r \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -F target/resources.ap_

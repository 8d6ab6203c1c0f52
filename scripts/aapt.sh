#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build dir>/aar (target/ unless given), compiles the app's and the libraries'
# resources with aapt into R classes and target/resources.ap_, and writes Robolectric's
# test_config.properties. Run by exec-maven-plugin in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
resdirs=(); pkgs=()
for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    d="$T/aar-x/$name"
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    dest="$T/classes"
    case "$name" in monitor-*|espresso-idling-resource-*) dest="$T/test-classes";; esac
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$dest"; fi
    if [ -d "$d/libs" ]; then for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi; done; fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        for f in "$d"/res/values*/*.xml; do
            [ -f "$f" ] || continue
            sed -i -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' -e 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' -e '/android:lStar/d' "$f"
        done
        resdirs+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
    ${extra:+--extra-packages "$extra"} \
    $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.pelralin.dailycash539
PROPS

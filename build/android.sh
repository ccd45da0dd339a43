#!/usr/bin/env bash
# Runs in generate-sources (pom.xml): puts the classes of each AAR that Maven copied on the class
# path (target/classes, test-only ones in target/test-classes), runs Debian's aapt over the app's
# and the AARs' resources to make R and target/resources.ap_, and tells Robolectric where they are.
set -euo pipefail
T=target
X=$T/aar-x
mkdir -p $X $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=()
pkgs=()
for aar in $T/aars/*.aar $T/test-aars/*.aar; do
    name=$(basename "$aar" .aar)
    out=$T/classes
    case "$aar" in $T/test-aars/*) [ -e "$T/aars/$name.aar" ] && continue; out=$T/test-classes ;; esac
    d=$X/$name
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $out -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $out -x 'META-INF/*'; done
    if [ "$out" = $T/classes ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        # androidx.cardview.R is the project's own (src/main/java/androidx/cardview/R.java).
        [ "$pkg" != androidx.cardview ] && pkgs+=("$pkg")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=omar.com.store
PROPS

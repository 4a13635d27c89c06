#!/usr/bin/env bash
# Unpacks the AARs, puts their classes on the compile path (renamed to AndroidX where they
# still name the old support library), makes R with Debian's aapt and tells Robolectric where the app is.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=() ; pkgs=() ; fresh=0
for d in "$T"/aars/*/; do [ -f "${d%/}.aar" ] || rm -rf "$d"; done
for aar in "$T"/aars/*.aar; do
    d=${aar%.aar}
    if [ ! -d "$d" ]; then
        fresh=1; mkdir -p "$d"; (cd "$d" && jar xf "$aar")
        [ -f "$d/classes.jar" ] && (cd "$T/classes" && jar xf "$d/classes.jar")
        for lib in "$d"/libs/*.jar; do [ -f "$lib" ] && (cd "$T/classes" && jar xf "$lib"); done
        [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    fi
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    if [ -s "$d/R.txt" ] && [ "$pkg" != androidx.cardview ]; then pkgs+=("$pkg"); fi
done
if [ $fresh = 1 ]; then rm -rf "$T/classes/META-INF"; java build/Jetify.java "$T/classes"; fi
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
    -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.pelnotra.audioplayer.mp3
PROPS

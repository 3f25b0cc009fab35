#!/usr/bin/env bash
# Build step, run by Maven (exec-maven-plugin) in generate-sources.
# $1: the AARs that maven-dependency-plugin copied; $2: where R's sources go.
# Unpacks each AAR's classes into target/classes (Maven puts no AAR on a class path), writes the
# manifest that Gradle's merge would give (Firebase's component entries and init provider), runs
# Debian's aapt for R and the resource file, and tells Robolectric where they are.
set -euo pipefail
aars=$1
gen=$2
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"

res=()
packages=()
components=""
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
    done
    if [ -d "$dir/res" ]; then
        # aapt knows ids as <item type="id">, not aapt2's <id> tag.
        find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i 's|<id name=|<item type="id" name=|g' {} +
        res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    for name in $(grep -o 'com\.google\.firebase\.components:[^"]*' "$dir/AndroidManifest.xml" || true); do
        components+="<meta-data android:name=\"$name\" android:value=\"com.google.firebase.components.ComponentRegistrar\"/>"
    done
done

manifest=$target/AndroidManifest.xml
firebase="<service android:name=\"com.google.firebase.components.ComponentDiscoveryService\" android:exported=\"false\">$components</service>"
firebase+="<provider android:name=\"com.google.firebase.provider.FirebaseInitProvider\" android:authorities=\"com.quareto.wink.firebaseinitprovider\" android:exported=\"false\" android:initOrder=\"100\"/>"
sed "s|</application>|$firebase</application>|" "$base/src/main/AndroidManifest.xml" > "$manifest"

aapt package -f -m --auto-add-overlay -M "$manifest" -S "$base/src/main/res" "${res[@]}" \
    -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/wink.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$target/wink.ap_
android_custom_package=com.quareto.wink
EOF

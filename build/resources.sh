#!/usr/bin/env bash
# The Android resources step, run by Maven before compiling: unpacks the AARs that Maven copied
# (their classes onto the class path, their res/ for aapt), makes R and the binary resources with
# Debian's aapt, writes Robolectric's test_config.properties, and makes the API stand-in's
# self-signed certificate and the trust store that holds it.
set -euo pipefail
t=$PWD/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/assets"
res=(-S src/main/res)
pkgs=()
for scope in main test; do
    out=$t/classes
    [ $scope = test ] && out=$t/test-classes
    for aar in "$t/aar-$scope"/*.aar; do
        [ $scope = test ] && [ -f "$t/aar-main/$(basename "$aar")" ] && continue
        d=$t/aar-x/$(basename "$aar" .aar)
        if [ ! -d "$d" ]; then
            unzip -qo "$aar" -d "$d"
            # Old aapt reads <id name="x"/> in values only as an item
            find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' {} +
        fi
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
        done
        if [ $scope = main ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
            res+=(-S "$d/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$fw" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$t/assets
android_custom_package=com.belnorex.shop_neice
EOF

s=$t/stub-api
if [ ! -f "$s/trust.p12" ]; then
    mkdir -p "$s"
    keytool -genkeypair -keystore "$s/server.p12" -storetype PKCS12 -storepass changeit -alias api \
        -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.wxcjgg.cn \
        -ext SAN=dns:api.wxcjgg.cn,dns:api.adreport.example 2>/dev/null
    keytool -exportcert -keystore "$s/server.p12" -storepass changeit -alias api -file "$s/api.cer" 2>/dev/null
    keytool -importcert -noprompt -keystore "$s/trust.p12" -storetype PKCS12 -storepass changeit \
        -alias api -file "$s/api.cer" 2>/dev/null
fi

#!/bin/bash
# Unpacks the .aar libraries that Maven copied to target/aars (their classes onto the class path,
# their resources for aapt), makes R for the app and every library with Debian's aapt, writes the
# test_config.properties that Robolectric reads, and makes the backend stand-in's TLS key and the
# trust store that the app side uses.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in $T/aars/*.aar; do
    d=$T/aars/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes -x 'META-INF/*'
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --custom-package com.jalsalix --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.jalsalix
PROPS
if [ ! -f $T/stub-trust.p12 ]; then
    hosts=$(grep -v '^#' stubs/backend/hosts | awk '{print "dns:" $2}' | paste -sd,)
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend \
        -ext "SAN=$hosts" -storetype PKCS12 -keystore $T/stub-server.p12 -storepass changeit -keypass changeit
    keytool -exportcert -alias backend -keystore $T/stub-server.p12 -storepass changeit -file $T/stub.cer
    keytool -importcert -noprompt -alias backend -file $T/stub.cer -storetype PKCS12 \
        -keystore $T/stub-trust.p12 -storepass changeit
fi

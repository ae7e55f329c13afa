#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) in the project dir, after
# maven-dependency-plugin has copied every AAR (transitive ones too) to target/aars.
#  1. unpack each AAR; its classes.jar goes into target/classes, which is on the
#     compile and test class path
#  2. aapt: R.java for com.zaldenia and for every library package (-> target/generated-sources/r)
#     and the binary resource apk that Robolectric loads (-> target/resources.ap_)
#  3. settings that point the app's backend host names at the stand-in (stubs/backend/):
#     a hosts file (-Djdk.net.hosts.file) and a trust store with its self-signed certificate
set -euo pipefail
T=target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"

res=(-S src/main/res)          # app first: with aapt the first -S wins, so the app overrides libraries
pkgs=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes"; fi
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
  # a library with a non-empty R.txt has code that reads its own <package>.R
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi

aapt package -f -m --auto-add-overlay -I "$FW" \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -J "$T/generated-sources/r" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" \
  -F "$T/resources.ap_"
# aapt also writes <pkg>/Manifest.java if the manifest declares a <permission>; the app has its own
find "$T/generated-sources/r" -name Manifest.java -delete

# every backend host name the code uses
HOSTS="api.campaign.example api.donations.example api.example api.volunteer-portal.example
 app-host.example app-server.example app.example backend.example campaign-api.example
 campaign-app.example campaign-news.example contact-app.example dev.campaign.example
 dev.donations.example login-service.example maps.google.com news-app.example news-portal.example
 payments.example portal.example service.example signup-service.example web.example localhost"
if [ ! -f "$T/test-tls.p12" ]; then
  san=$(printf 'dns:%s,' $HOSTS)ip:127.0.0.1
  keytool -genkeypair -noprompt -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=api.example -ext SAN="$san" \
    -storetype PKCS12 -keystore "$T/test-tls.p12" -storepass changeit -keypass changeit 2>/dev/null
fi
# the stand-in listens on the address given to these names (STANDIN_IP: another loopback address
# lets two checkouts run their tests at once)
printf '%s %s\n127.0.0.1 %s\n' "${STANDIN_IP:-127.0.0.1}" "$(echo $HOSTS)" "$(hostname)" > "$T/test-hosts"   # getLocalHost() needs the hostname

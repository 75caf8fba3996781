#!/usr/bin/env bash
# Android-without-SDK helpers for the Maven build (called by maven-antrun-plugin).
#   aar.sh classes <module-dir>   AARs in target/aar-files -> their classes.jar (+libs/*.jar) merged into target/classes
#   aar.sh aapt <module-dir> <app.package> [more:R:packages]
#                                 AARs in target/aar-files -> target/aars/<name>/ (res sanitized for aapt1),
#                                 then aapt: R.java for the app + every library package -> target/generated-sources/r,
#                                 binary resource apk target/resources.ap_, and Robolectric's
#                                 target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
cmd=$1; cd "$2"; T=target
unz() { mkdir -p "$2"; if command -v unzip >/dev/null; then unzip -qo "$1" "${@:3}" -d "$2"; else python3 -m zipfile -e "$1" "$2"; fi; }

case "$cmd" in
classes)
  tmp=$T/aar-jars; rm -rf "$tmp"; mkdir -p "$tmp" "$T/classes"
  for a in "$T"/aar-files/*.aar; do
    [ -e "$a" ] || continue
    n=$(basename "$a" .aar); unz "$a" "$tmp/$n" 'classes.jar' 'libs/*.jar' 2>/dev/null || unz "$a" "$tmp/$n" 'classes.jar'
    for j in "$tmp/$n"/classes.jar "$tmp/$n"/libs/*.jar; do [ -e "$j" ] && unz "$j" "$T/classes"; done
  done
  echo "aar.sh: merged classes of $(ls "$T"/aar-files/*.aar 2>/dev/null | wc -l) AARs into $T/classes" ;;
aapt)
  APP_PKG=$3; MORE_PKGS=${4:-}; FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
  command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
  for a in "$T"/aar-files/*.aar; do
    n=$(basename "$a" .aar); d=$T/aars/$n
    [ "$a" -nt "$d/.done" ] || continue
    rm -rf "$d"; unz "$a" "$d" 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
    if [ -d "$d/res" ]; then
      # AAR resources are written for aapt2; make them digestible for aapt1:
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$d/.done"
  done
  M=${SRC_MAIN:-src/main}; res=(-S "$M/res"); pkgs=()
  for d in "$T"/aars/*/; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then
      p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
    fi
  done
  [ -n "$MORE_PKGS" ] && pkgs+=(${MORE_PKGS//:/ })   # more R packages the app's own code imports
  extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
  mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$M/AndroidManifest.xml" "${res[@]}" $([ -d "$M/assets" ] && echo -A "$M/assets") -I "$FRAMEWORK" \
    -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
  cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(cd "$M" && pwd)/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
  echo "aar.sh: aapt linked $(( ${#res[@]} / 2 )) res dirs; R for $APP_PKG + $(printf '%s\n' "${pkgs[@]}" | sort -u | wc -l) library packages" ;;
*) echo "usage: aar.sh classes|aapt <module-dir> [app.package]" >&2; exit 2 ;;
esac

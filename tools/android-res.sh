#!/usr/bin/env bash
# Android glue for a plain Maven build (run by exec-maven-plugin in generate-sources).
#  1. unzip every AAR that maven-dependency-plugin copied to target/aar/{main,test}
#  2. classes.jar (+ libs/*.jar) of main AARs -> target/classes, of test-only AARs -> target/test-classes
#  3. aapt2: app res + AAR res -> target/resources.ap_ and R.java (app package + every AAR package)
#  4. Robolectric's com/android/tools/test_config.properties -> target/test-classes
# usage: android-res.sh BASEDIR BUILD_DIR APP_PACKAGE [FRAMEWORK_APK] [MAX_API]
set -euo pipefail
BASE=$1 BUILD=$2 PKG=$3
FW=${4:-/usr/share/android-framework-res/framework-res.apk}
MAXAPI=${5:-29}
HERE=$(cd "$(dirname "$0")" && pwd)
X=$BUILD/aar/x GEN=$BUILD/generated-sources/r
command -v aapt2 >/dev/null || { echo "aapt2 missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "framework apk $FW missing" >&2; exit 1; }

rm -rf "$X" "$GEN"; mkdir -p "$X" "$GEN" "$BUILD/classes" "$BUILD/test-classes"

# 1+2: unzip AARs, spread their classes
unpack() { # aar dest-classes-dir
  local d="$X/$(basename "$1" .aar)"
  mkdir -p "$d"; unzip -qo "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  return 0
}
for a in "$BUILD"/aar/main/*.aar; do unpack "$a" "$BUILD/classes"; done
for a in "$BUILD"/aar/test/*.aar; do
  [ -f "$BUILD/aar/main/$(basename "$a")" ] || unpack "$a" "$BUILD/test-classes"
done

# 3: resources (aapt2 from Debian's package aapt; aapt v1 has no res/navigation type)
ATTRS=$BUILD/aar/framework-attrs.txt FLAT=$BUILD/aar/flat
rm -rf "$FLAT"; mkdir -p "$FLAT"
aapt2 dump resources "$FW" 2>/dev/null | sed -n 's/^ *resource 0x[0-9a-f]* attr\/\([A-Za-z0-9_]*\).*/\1/p' | sort -u > "$ATTRS"
[ -s "$ATTRS" ] || aapt dump resources "$FW" 2>/dev/null \
  | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$ATTRS"
RES=() LIBR=()
for d in "$X"/*/; do
  n=$(basename "$d")
  [ -f "$BUILD/aar/main/$n.aar" ] || continue          # test-only AARs: no resources
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -d "$d/res" ] && RES+=("$d/res")
  [ -n "$p" ] && [ "$p" != "$PKG" ] && [ -s "$d/R.txt" ] && LIBR+=("$p=$d/R.txt")
done
python3 "$HERE/fix-aar-res.py" "$MAXAPI" "$ATTRS" "${RES[@]}" > "$BUILD/aar/removed-styleable-attrs.txt"
LINK=()
for r in "${RES[@]}"; do
  f=$FLAT/$(basename "$(dirname "$r")").zip
  aapt2 compile --dir "$r" -o "$f"
  LINK+=(-R "$f")
done
aapt2 compile --dir "$BASE/src/main/res" -o "$FLAT/app.zip"
aapt2 link -o "$BUILD/resources.ap_" -I "$FW" --manifest "$BASE/src/main/AndroidManifest.xml" ${EXTRA_PKGS:+--extra-packages "$EXTRA_PKGS"} \
  --auto-add-overlay "${LINK[@]}" -R "$FLAT/app.zip" \
  --java "$GEN" --output-text-symbols "$BUILD/aar/R.txt" \
  $( [ -d "$BASE/src/main/assets" ] && echo -A "$BASE/src/main/assets" ) \
  --min-sdk-version 21 --target-sdk-version 33
python3 "$HERE/gen-lib-r.py" "$BUILD/aar/R.txt" "$GEN" "${LIBR[@]}"

# 4: Robolectric binary resources
mkdir -p "$BUILD/test-classes/com/android/tools"
cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$BUILD/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-res: $(ls "$BUILD"/aar/main | wc -l) AARs, ${#RES[@]} res dirs, $(find "$GEN" -name R.java | wc -l) R.java, dropped from styleables: $(tr '\n' ' ' < "$BUILD/aar/removed-styleable-attrs.txt")"

#!/usr/bin/env bash
# Android part of the Maven build (exec-maven-plugin, generate-sources): unpacks the library AARs onto the class
# path, compiles the app's and the libraries' resources with Debian's aapt2 against framework-res.apk, generates R
# for the app and for each library package (same ids), and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.mobile.bnperks
mkdir -p $T/aar $T/android $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

manifest_pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

# Unpacks one AAR into $T/aar/NAME and its classes into $2; prints NAME.
unpack() {
  local aar=$1 dest=$2 name
  name=$(basename "$aar" .aar)
  if [ ! -f $T/aar/$name/.done ]; then
    rm -rf $T/aar/$name && mkdir -p $T/aar/$name
    unzip -q -o "$aar" -d $T/aar/$name
    for j in $T/aar/$name/classes.jar $T/aar/$name/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
    done
    touch $T/aar/$name/.done
  fi
  echo "$name"
}

# Class path of the main code, for a quick javac check outside Maven.
echo "$PWD/$T/classes:$(cat $T/jars.txt)" > $T/cp.txt

LINK_ARGS=()
PKGS=()
for aar in $(tr ':' '\n' < $T/aars.txt); do
  name=$(unpack "$aar" $T/classes)
  d=$T/aar/$name
  PKGS+=("$(manifest_pkg $d/AndroidManifest.xml)")
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    [ -f $d.flat.zip ] || aapt2 compile --dir $d/res -o $d.flat.zip
    LINK_ARGS+=(-R $d.flat.zip)
  fi
done
# Robolectric's own AARs (androidx.test) go on the test class path only (surefire's additional elements).
for aar in $(tr ':' '\n' < $T/test-aars.txt); do
  grep -q "$aar" $T/aars.txt || unpack "$aar" $T/test-aar-classes > /dev/null
done

# The checked-in androidx/cardview/R.java keeps its numeric ids: pin them in the resource table.
PKG=$(manifest_pkg src/main/AndroidManifest.xml)
awk -v pkg="$PKG" '
  /static final class/ { type=$5 }
  /public static final int / && type != "styleable" { n=$5; gsub(/_/, ".", n); v=$7; sub(/;/, "", v); printf "%s:%s/%s = 0x%08x\n", pkg, type, n, v }
' src/main/java/androidx/cardview/R.java > $T/android/stable-ids.txt

rm -f $T/android/app.flat.zip
if [ -d src/main/res ]; then
  aapt2 compile --dir src/main/res -o $T/android/app.flat.zip
  LINK_ARGS+=(-R $T/android/app.flat.zip)
fi
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt2 link -o $T/android/resources.ap_ --manifest src/main/AndroidManifest.xml -I $FRAMEWORK --auto-add-overlay \
  "${LINK_ARGS[@]}" "${ASSETS[@]}" --stable-ids $T/android/stable-ids.txt \
  --custom-package $APP_PKG --java $T/generated-sources/r

# Library packages get an R whose nested classes extend the app's (same ids); androidx.cardview has its own.
APP_R=$T/generated-sources/r/${APP_PKG//.//}/R.java
sed -i 's/public static final class/public static class/' $APP_R
TYPES=$(sed -n 's/.*public static class \([a-z_]*\) .*/\1/p' $APP_R)
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  [ "$p" = "$APP_PKG" ] || [ "$p" = androidx.cardview ] && continue
  f=$T/generated-sources/r/${p//.//}/R.java
  mkdir -p "$(dirname $f)"
  { echo "package $p;"; echo "public final class R {"
    for t in $TYPES; do echo "  public static class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > $f
done

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/android/resources.ap_
android_custom_package=$APP_PKG
PROPS

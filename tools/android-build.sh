#!/usr/bin/env bash
# Puts each AAR's classes on the class path (target/classes) and makes R and the resource package
# with Debian's aapt: the app's own res/ plus every AAR's res/, each R at its package's name.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar $T/aar-classes $T/generated-sources/r
pkgs=()
res_args=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$T/aar/$name
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "../../aars/$name.aar")
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then (cd $T/aar-classes && jar xf "../../$jar"); fi
    done
    rm -f $T/classes/.aar-classes
    if [ -d "$d/res" ]; then
      # Debian's aapt: <id name="x"/> is written <item type="id" name="x"/>; android:lStar (SDK 31)
      # is unknown to its framework-res; a framework attr may not be given a format again; a
      # fraction is written as an item.
      find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr name="android:lStar"\s*\/>/d' -e 's/ android:lStar="[^"]*"//g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"\s*/>#<attr name="\1"/>#g' \
        -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
      # Its framework-res is older than SDK 31: folders for SDK 31 and up are left out.
      find "$d/res" -maxdepth 1 -type d -regex '.*-v3[0-9]' -exec rm -rf {} +
      # it reads an id that a layout defines further down as unknown: let each use define it.
      find "$d/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
    fi
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
if [ ! -f $T/classes/.aar-classes ]; then
  cp -a $T/aar-classes/. $T/classes/
  touch $T/classes/.aar-classes
fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
# The code's ids put anim at type 0x01 and attr at 0x04, but this aapt needs attr at 0x01: it gets
# a copy of res/ whose public.xml has those two type ids swapped, and swap-res-types.py swaps them
# back in the package and in R.java, so every id comes out as res/values/public.xml gives it.
rm -rf $T/res-aapt
cp -r src/main/res $T/res-aapt
sed -i -E -e 's/id="0x7f01([0-9a-f]{4})"/id="0x7fxx\1"/' -e 's/id="0x7f04([0-9a-f]{4})"/id="0x7f01\1"/' \
  -e 's/id="0x7fxx([0-9a-f]{4})"/id="0x7f04\1"/' $T/res-aapt/values/public.xml
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S $T/res-aapt "${res_args[@]}" -A src/main/assets \
  -I "$FW" --custom-package app --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
python3 tools/swap-res-types.py 0x01 0x04 $T/resources.ap_ $T/generated-sources/r
# android:lStar (0x01010647) was left out above, but the AARs' classes read
# R.styleable.ColorStateListItem_android_lStar when they inflate a colour state list: the attribute
# goes back into that array, in id order, with its index.
find $T/generated-sources/r -name R.java -print0 | xargs -0 -r grep -lZ 'ColorStateListItem_lStar' | xargs -0 -r sed -i -E \
  -e 's/^(\s*)0x010101a5, 0x0101031f, (0x7f[0-9a-f]{6}), (0x7f[0-9a-f]{6})$/\10x010101a5, 0x0101031f, 0x01010647, \2, \3/' \
  -e 's/int ColorStateListItem_alpha = 2;/int ColorStateListItem_alpha = 3;/' \
  -e 's/int ColorStateListItem_lStar = 3;/int ColorStateListItem_lStar = 4;\n        public static final int ColorStateListItem_android_lStar = 2;/'
# An R class that the project holds itself (with the values its code keeps) stands instead of aapt's.
(cd $T/generated-sources/r && find . -name R.java) | while read -r r; do
  if [ -f "src/main/java/$r" ]; then rm "$T/generated-sources/r/$r"; fi
done
# Robolectric (binary resources mode) reads the manifest and the resource package from here.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=app
PROPS
# The stand-ins for the project's native codec libraries (stubs/native), for java.library.path.
bash stubs/native/build.sh

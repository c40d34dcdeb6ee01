#!/bin/bash
# Unpacks the AARs' classes onto the class path and makes R and the resource apk with aapt.
set -e
T="$1"; cd "$(dirname "$0")"
RES=(-S src/main/res); PKGS=()
for scope in compile test; do
  out="$T/classes"; [ $scope = test ] && out="$T/test-classes"
  mkdir -p "$out"
  for aar in "$T"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/aar/$(basename "$aar" .aar)"
    [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$aar" -d "$d"; }
    if [ -f "$d/classes.jar" ]; then unzip -qn "$d/classes.jar" -d "$out" -x "META-INF/*" || [ $? = 11 ]; fi
    if [ $scope = compile ]; then
      [ -d "$d/res" ] && RES+=(-S "$d/res")
      if [ -s "$d/R.txt" ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
    fi
  done
done
mkdir -p "$T/generated-sources/r"
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$T/resources.ap_"

#!/bin/bash
# Run by Maven (antrun) in target/: unzips the AARs that maven-dependency-plugin copied into
# aar/main and aar/test, puts their classes on the main and test class paths, and has Debian's
# aapt make R (for the app and every AAR package) and the resource package resources.ap_.
set -e
T=$(pwd); res=(); pkgs=
for scope in main test; do
  out=classes; [ $scope = test ] && out=test-classes
  mkdir -p $out
  for aar in aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=aar/x/$(basename "$aar" .aar); mkdir -p "$d"
    (cd "$d" && jar xf "$T/$aar")
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && (cd $out && jar xf "$T/$jar")
    done
    if [ $scope = main ]; then
      [ -d "$d/res" ] && res+=(-S "$d/res")
      pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
    fi
  done
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
  -J generated-sources/r -F resources.ap_ --extra-packages "${pkgs#:}"

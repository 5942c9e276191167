#!/usr/bin/env bash
# Unpacks the AARs in target/aar: their classes go into target/classes, and aapt compiles their res
# with the app's into target/res.apk, writing R for every package into target/gen.
set -e
cd target
mkdir -p classes gen
res= packages=
for aar in aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  (cd classes && jar xf "../$dir/classes.jar")
  if [ -d "$dir/res" ]; then res+=" -S $dir/res"; fi
  packages+=:$(grep -o 'package="[^"]*' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  --extra-packages "${packages#:}" -I /usr/share/android-framework-res/framework-res.apk -J gen -F res.apk

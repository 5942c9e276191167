#!/usr/bin/env bash
# Puts the AARs' classes in target/classes; aapt makes R in target/gen and target/res.apk.
set -e
cd target
mkdir -p classes gen
res= packages=
for aar in dependency/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  (cd classes && jar xf "../$dir/classes.jar")
  if [ -d "$dir/res" ]; then res+=" -S $dir/res"; fi
  packages+=:$(grep -o 'package="[^"]*' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  --extra-packages "${packages#:}" -I /usr/share/android-framework-res/framework-res.apk -J gen -F res.apk

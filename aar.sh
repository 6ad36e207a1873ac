#!/usr/bin/env bash
# Android resource step for a plain Maven build. Called by exec-maven-plugin in generate-sources,
# after dependency:build-classpath wrote target/aars.txt (every AAR, all scopes, ':'-separated,
# in Maven's resolution order: dependents before their dependencies).
#   1. unpack each AAR to target/aars/<artifact>-<version>/ and rewrite the few AAPT2-only
#      constructs that Debian's aapt (v1, Android 10) rejects
#   2. extract classes.jar + libs/*.jar into target/classes (=> on compile and test class path)
#   3. aapt once: app res and assets + every library res -> R.java for the app and each library package
#      (target/generated-sources/r) + binary resource APK target/resources.ap_
#   4. write com/android/tools/test_config.properties for Robolectric (binary resources)
# usage: aar.sh <target dir> [framework-res.apk]
set -euo pipefail
mkdir -p "$1"; target=$(cd "$1" && pwd)
fwres=${2:-/usr/share/android-framework-res/framework-res.apk}
base=$(pwd)
manifest=$base/src/main/AndroidManifest.xml
aars=$target/aars; classes=$target/classes; gen=$target/generated-sources/r; apk=$target/resources.ap_
tcdir=$target/test-classes/com/android/tools
mkdir -p "$aars" "$classes/META-INF/aars" "$gen" "$tcdir"
command -v aapt >/dev/null || { echo "aar.sh: aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
# unzip is much faster than one JVM per 'jar xf'; fall back to the JDK's jar tool
unz() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

res_args=(-S "$base/src/main/res"); pkgs=(); n=0
for aar in $(tr ':' '\n' < "$target/aars.txt"); do
  n=$((n+1))
  v=$(basename "$(dirname "$aar")"); a=$(basename "$(dirname "$(dirname "$aar")")")
  d=$aars/$a-$v
  if [ ! -f "$d/.unpacked" ] || [ "$aar" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"; unz "$aar" "$d"
    if [ -d "$d/res" ]; then
      # AAPT2-only syntax: <id name=".."/>  and  format=".." on an android: attr in a styleable
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      # aapt v1 rejects forward @id/ references inside one layout: make them @+id/
      find "$d/res" \( -path '*/layout*' -o -path '*/xml*' -o -path '*/menu*' \) -name '*.xml' \
        -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch "$d/.unpacked"
  fi
  if [ ! -f "$classes/META-INF/aars/$a-$v" ]; then
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unz "$j" "$classes"; fi
    done
    rm -f "$classes/META-INF/MANIFEST.MF"; touch "$classes/META-INF/aars/$a-$v"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  # a library's classes use <its package>.R for its own and its dependencies' resources
  # (R.txt lists them), even when it ships no res/ itself (conductor, viewpager, ...)
  if [ -s "$d/R.txt" ]; then pkgs+=("$(pkg_of "$d/AndroidManifest.xml")"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")

# re-run aapt only when the app's res/manifest or a library's res is newer than the APK
res_dirs=(); for ((i=1; i<${#res_args[@]}; i+=2)); do res_dirs+=("${res_args[i]}"); done
if [ -f "$apk" ] && [ -f "$gen/.extra" ] && [ "$(cat "$gen/.extra")" = "$extra" ] \
   && [ -z "$(find "$manifest" "${res_dirs[@]}" $base/src/main/assets -newer "$apk" -print -quit 2>/dev/null)" ]; then
  echo "aar.sh: $n AARs; resources up to date"
else
  rm -rf "$gen"; mkdir -p "$gen"
  assets=(); if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$manifest" "${res_args[@]}" "${assets[@]}" -I "$fwres" \
    --extra-packages "$extra" -J "$gen" -F "$apk"
  echo "$extra" > "$gen/.extra"
  echo "aar.sh: $n AARs, $(( ${#res_args[@]}/2 - 1 )) with res; R classes for $(pkg_of "$manifest"):$extra"
fi

cat > "$tcdir/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$(pkg_of "$manifest")
PROPS

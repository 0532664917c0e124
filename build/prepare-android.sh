#!/usr/bin/env bash
# Puts the Android libraries on the class path and compiles the resources with Debian's aapt:
# each AAR (copied to target/aars and target/test-aars by maven-dependency-plugin) is unpacked,
# its classes.jar and libs/*.jar go into target/classes (a test-only AAR's into
# target/test-classes), and one aapt call makes R.java for the app, for every library package
# and for the packages `res` and `resources`, plus target/resources.ap_.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")/.."
target=target
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar"

# unpack AAR CLASSES_DIR: unzips the AAR under target/aar and its jars into CLASSES_DIR.
unpack() {
  dir="$target/aar/$(basename "$1" .aar)"
  rm -rf "$dir"
  mkdir -p "$dir"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
  done
}

res_args=()
packages=(res resources)
for aar in "$target"/aars/*.aar; do
  unpack "$aar" "$target/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$package" ]; then packages+=("$package"); fi
done
for aar in "$target"/test-aars/*.aar; do
  if [ ! -f "$target/aars/$(basename "$aar")" ]; then unpack "$aar" "$target/test-classes"; fi
done

assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  "${res_args[@]}" "${assets[@]}" -I "$framework_res" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

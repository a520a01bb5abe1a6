#!/usr/bin/env bash
# Run by Maven (generate-sources) after maven-dependency-plugin copied the AARs to
# target/aar (main) and target/aar-test (test scope). It unzips them, puts their classes
# into target/classes (target/test-classes for test scope), compiles all resources with one
# aapt run (target/resources.ap_, R.java for the app and for every AAR package whose
# classes use their own R) and tells Robolectric where manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."

FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -q
  apt-get install -y -q aapt android-framework-res unzip
fi

T=$PWD/target
MANIFEST=$PWD/src/main/AndroidManifest.xml
APK=$T/resources.ap_
RDIR=$T/generated-sources/r
mkdir -p "$T/aar" "$T/aar-test" "$T/classes" "$T/test-classes/com/android/tools"

# Unzip each AAR once into target/aar*/NAME/; put its jars' classes on the class path.
unpack() { # AAR CLASS_DIR
  local aar=$1 dir=${1%.aar} out=$2 jar
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    # aapt2 writes <id name=.../>; aapt only knows <item type="id" name=.../>.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec \
        sed -i -E 's#<id([[:space:]]+name=)#<item type="id"\1#g; s#</id>#</item>#g' {} +
    fi
    touch "$dir/.unpacked"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -quo "$jar" -d "$out"
  done
  return 0
}

shopt -s nullglob
main_aars=("$T"/aar/*.aar)
test_aars=("$T"/aar-test/*.aar)
for aar in "${main_aars[@]}"; do unpack "$aar" "$T/classes"; done
for aar in "${test_aars[@]}"; do unpack "$aar" "$T/test-classes"; done

app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n 1)

# aapt only when the manifest, resources, assets, AARs or this script changed.
if [ ! -f "$APK" ] || [ ! -d "$RDIR" ] || [ -n "$(find "$MANIFEST" src/main/res src/main/assets \
    "$T"/aar/*.aar "$T"/aar-test/*.aar scripts/resources.sh -newer "$APK" 2>/dev/null | head -n 1)" ]; then
  args=(-S src/main/res)
  # Every R$ class that the AARs' classes refer to.
  for aar in "${main_aars[@]}" "${test_aars[@]}"; do
    for jar in "${aar%.aar}"/classes.jar "${aar%.aar}"/libs/*.jar; do
      unzip -p "$jar" '*.class' | grep -aoE '[A-Za-z0-9_/]+/R\$' || true
    done
  done | sort -u > "$T/aar-r-refs.txt"
  extra=()
  for aar in "${main_aars[@]}" "${test_aars[@]}"; do
    dir=${aar%.aar}
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then args+=(-S "$dir/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if grep -qF "${pkg//.//}/R\$" "$T/aar-r-refs.txt"; then extra+=("$pkg"); fi
  done
  if [ -d src/main/assets ]; then args+=(-A src/main/assets); fi
  if [ ${#extra[@]} -gt 0 ]; then args+=(--extra-packages "$(IFS=:; echo "${extra[*]}")"); fi
  rm -rf "$RDIR" "$APK"
  mkdir -p "$RDIR"
  aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK" "${args[@]}" \
    -J "$RDIR" -F "$APK"
  echo "resources.sh: aapt wrote R for $app_package${extra[*]:+ and ${extra[*]}}"
fi

# Robolectric reads this from the test class path.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$app_package
EOF

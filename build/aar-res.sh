#!/usr/bin/env bash
# Puts the classes of the AAR dependencies on the class paths and makes R with Debian's aapt 1.
# Args: build dir, main class output dir, test class output dir, framework-res.apk.
set -euo pipefail
build=$1 classes=$2 test_classes=$3 framework=$4
base=$(cd "$(dirname "$0")/.." && pwd)

# Test-only AARs: those of the test scope that the main scope lacks.
for f in "$build"/aar/test/*.aar; do
  [ -e "$build/aar/main/$(basename "$f")" ] && rm -f "$f"
done

unpack() { # $1 scope folder, $2 class output
  local out=$2
  mkdir -p "$out" "$build/aar-x/$1"
  for f in "$build"/aar/$1/*.aar; do
    [ -e "$f" ] || continue
    local dir="$build/aar-x/$1/$(basename "$f" .aar)"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$f" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
    done
  done
  return 0
}
unpack main "$classes"
unpack test "$test_classes"

# Library resources, rewritten where aapt 1 with an API-29 framework cannot read them.
res_args=() packages=()
for dir in "$build"/aar-x/main/*/; do
  [ -d "$dir/res" ] || continue
  name=$(basename "$dir")
  copy="$build/aar-res/$name"
  if [ ! -d "$copy" ]; then
    mkdir -p "$copy" && cp -r "$dir/res" "$copy/"
    find "$copy/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr[^>]*name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#(<attr[^>]*)\s+format="[^"]*"([^>]*name="android:[^"]*")#\1\2#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
    find "$copy/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
  res_args+=(-S "$copy/res")
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done

mkdir -p "$build/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" -I "$framework" -J "$build/generated-sources/r" -F "$build/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

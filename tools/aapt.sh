#!/usr/bin/env bash
# Runs Debian's aapt (v1) for the app: R.java for tv.torrovo.mobile and for each library
# package (tools/lib-r.py), and the resources apk that Robolectric loads.
# usage: aapt.sh ROOT AARS_DIR TARGET_DIR   (R classes go into TARGET_DIR/src)
set -euo pipefail
root=$1 aars=$2 target=$3
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/src"
aapt package -f -x -M "$root/tools/android-extra/AndroidManifest.xml" -S "$root/tools/android-extra/res" \
  -F "$target/android-extra.apk"
args=(-S "$root/src/main/res")
for d in "$aars"/*/res; do
  [ -n "$(ls -A "$d" 2>/dev/null)" ] && args+=(-S "$d")
done
python3 "$root/tools/type-pins.py" "$target/type-pins" "$root/src/main/res" "${args[@]/#-S/}"
args=(-S "$target/type-pins" "${args[@]}")
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
  "${args[@]}" "${assets[@]}" -I "$fw" -I "$target/android-extra.apk" \
  -J "$target/src" --output-text-symbols "$target" -F "$target/resources.ap_" \
  2> >(grep -v -e 'entry count inconsistent' -e 'Package not found' -e 'ResourceType W' -e '^$' >&2)
python3 "$root/tools/lib-r.py" "$aars" "$target/R.txt" "$target/src"

#!/usr/bin/env bash
# Runs Debian's aapt once for the app and every AAR: R.java for each package in TARGET/gen-src/r and the
# resources file TARGET/resources.ap_, plus Robolectric's test_config.properties pointing at them.
# aapt 10 rejects some AAR resources, so each AAR's res/ is copied and rewritten first (GUIDE.md "The build").
set -euo pipefail
t=$1; aars=$2
root=$(cd "$(dirname "$0")/.." && pwd)
res=$t/aar-res; rm -rf "$res"; mkdir -p "$res"
args=(); pkgs=()
for d in "$aars"/*/; do
  name=$(basename "$d")
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  cp -r "$d/res" "$res/$name"
  args+=(-S "$res/$name")
done
# <id name=../> -> <item type="id" .../>; no format= on android: attrs in declare-styleable; @id/ -> @+id/ in layouts
python3 - "$res" <<'PY'
import os, re, sys
for d, _, fs in os.walk(sys.argv[1]):
    for f in fs:
        if not f.endswith('.xml'): continue
        p = os.path.join(d, f); s = open(p, encoding='utf-8').read(); o = s
        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', s)
        s = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', s)
        if '/layout' in d:
            s = re.sub(r'"@id/', '"@+id/', s)
        if s != o: open(p, 'w', encoding='utf-8').write(s)
PY
extra=$(printf '%s\n' "${pkgs[@]}" com.syvaro.baselibrary | sort -u | grep -vx com.syvaro.skytube | paste -sd: -)
assets=$root/src/main/assets; aopt=(); [ -d "$assets" ] && aopt=(-A "$assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" "${aopt[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/gen-src/r" --extra-packages "$extra" -F "$t/resources.ap_"
cfg=$t/gen-test-res/com/android/tools; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<P
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.syvaro.skytube
P
echo "aapt: R for com.syvaro.skytube and $(echo "$extra" | tr ':' '\n' | wc -l) library packages"

#!/usr/bin/env bash
# Compiles app res + every AAR's res with Debian's aapt (v1):
#   -> R.java for the app package and for each AAR package (--extra-packages)
#   -> target/resources.ap_ (resources.arsc + compiled XML + manifest) for Robolectric.
# Usage: aapt.sh <dir holding AndroidManifest.xml and res/> <dir with one unpacked AAR per subdir> <build dir>
set -euo pipefail
base=$1 aars=$2 out=$3
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$framework" ] ||
  { echo "need Debian's aapt + framework-res: apt-get install -y aapt android-framework-res" >&2; exit 1; }

# 1. Debian's framework-res.apk is API 29. Public framework attrs that are newer but referenced from
#    AAR res (androidx.core's ColorStateListItem uses android:lStar) go into a small extra package
#    with the same package id (0x01) and the real public ids, passed as a second -I.
fx=$out/framework-extra
rm -rf "$fx"; mkdir -p "$fx/res/values"
echo '<manifest package="android"/>' > "$fx/AndroidManifest.xml"
cat > "$fx/res/values/public.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$fx/AndroidManifest.xml" -S "$fx/res" -F "$fx.apk"

# 2. app res first (wins), then each AAR's res; an R class (with all ids) for every AAR package
#    that has res/ or a non-empty R.txt (old AARs list their dependencies' resources there).
res=(-S "$base/res")
pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
cmd=(aapt package -f -m --auto-add-overlay
  -M "$base/AndroidManifest.xml"
  "${res[@]}"
  -I "$framework" -I "$fx.apk"
  --extra-packages "$extra"
  -J "$out/generated-sources/r"
  -F "$out/resources.ap_")
echo "${cmd[*]}" > "$out/aapt.cmd"
if ! "${cmd[@]}" > "$out/aapt.log" 2>&1; then cat "$out/aapt.log" >&2; exit 1; fi
# the second -I makes libandroidfw warn about the attr type's entry count: harmless
grep -v -e 'entry count inconsistent' -e 'is beyond type entryCount' "$out/aapt.log" || true
echo "aapt: $(echo "$extra" | tr ':' '\n' | wc -l) library R classes + app R -> $out/generated-sources/r, $out/resources.ap_"

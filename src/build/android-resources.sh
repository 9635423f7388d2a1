#!/usr/bin/env bash
# Args: <target dir> <manifest> <res dir> <app extra packages a:b or ''> <R2 packages a:b or ''>
set -euo pipefail
T=$1 MANIFEST=$2 RES=$3 APP_EXTRA=${4:-} R2_PKGS=${5:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$T/generated-sources/aapt
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$T/aar" "$GEN"; mkdir -p "$T/aar" "$GEN" "$T/classes" "$T/test-classes"
RES_ARGS=(); PKGS=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in "$T"/aar-files/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/$scope/$(basename "$aar" .aar); mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      # exit 11 = nothing left after -x (support-v4 28 holds only META-INF); caution text goes to stdout
      if [ -f "$j" ]; then unzip -qqo "$j" -d "$out" -x 'META-INF/*' >/dev/null || [ $? -eq 11 ]; fi
    done
    if [ $scope = test ]; then continue; fi
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES_ARGS+=(-S "$d/res"); fi
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
# R only for AAR packages whose classes reference <pkg>/R$ (AARs ship no R classes) + app packages
ALL=$T/aar/main-classes.bin
for j in "$T"/aar/main/*/classes.jar; do unzip -p "$j"; done > "$ALL"
EXTRA=()
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  if grep -aqF "${p//.//}/R\$" "$ALL"; then EXTRA+=("$p"); fi
done
if [ -n "$APP_EXTRA" ]; then EXTRA+=(${APP_EXTRA//:/ }); fi
EXTRA_ARG=$(printf '%s\n' "${EXTRA[@]}" | sort -u | paste -sd:)
echo "aapt --extra-packages $EXTRA_ARG"
ASSETS=(); [ -d "$(dirname "$MANIFEST")/assets" ] && ASSETS=(-A "$(dirname "$MANIFEST")/assets")
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -S "$RES" "${RES_ARGS[@]}" "${ASSETS[@]}" -I "$FRAMEWORK" \
  -J "$GEN" --extra-packages "$EXTRA_ARG" -F "$T/resources.ap_"
for p in ${R2_PKGS//:/ }; do   # ButterKnife R2 = R renamed; aapt's R already has final ints
  dir=$GEN/${p//.//}
  sed 's/^public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
done
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(realpath "$MANIFEST")
android_resource_apk=$(realpath "$T/resources.ap_")
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
PROPS

#!/bin/bash
# Android build step for Maven (run by maven-antrun-plugin in generate-sources, from the project root):
#  1. unpack each AAR that maven-dependency-plugin copied to target/aar-files (target/test-aar-files)
#     into target/aars/<file name>/ (target/test-aars/...);
#  2. unzip their classes.jar and libs/*.jar into target/classes (test-only AARs: target/test-classes),
#     which is on the compile and test class paths;
#  3. rewrite the AARs' res/ for aapt 1 (build/aar-res-fixup.pl), then link resources with Debian's
#     aapt (1) against framework-res.apk (API 29): src/main/res first (it wins), then every AAR's
#     res/ as an overlay; write R.java for the app package and, through --extra-packages, for each
#     library package whose R class the libraries' bytecode uses, and target/resources.ap_
#     (resources.arsc + compiled XML + binary manifest), which Robolectric loads.
# build/Jetify.java runs before this script (same antrun execution) on target/aar-files.
# Needs: bash, unzip, perl, aapt, android-framework-res (apt-get install -y unzip aapt android-framework-res).
set -euo pipefail
APP_PACKAGE=${APP_PACKAGE:-com.zenrivo.easysquare}
APP_ID=${APP_ID:-com.easysquare.live.dawonia}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target
GEN=$T/generated-sources/r
for tool in unzip aapt; do
  command -v $tool >/dev/null || { echo "$tool not found: apt-get install -y unzip aapt android-framework-res" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

unpack() {  # $1 = folder of .aar files, $2 = folder to unpack to, $3 = classes folder, $4 = folder of AARs to skip
  rm -rf "$2"; mkdir -p "$2" "$3"
  [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    [ -n "${4:-}" ] && [ -e "$4/$(basename "$f")" ] && continue
    d="$2/$(basename "$f" .aar)"
    unzip -q -o "$f" -d "$d"
    # META-INF is kept: the Kotlin compiler needs the *.kotlin_module files (top-level functions)
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$3"; fi
    done
  done
}
unpack $T/aar-files $T/aars $T/classes
# test-aar-files holds every AAR (the dependency plugin's excludeScope does not narrow includeScope=test):
# only the test-only ones (androidx.test:monitor, espresso-idling-resource) go to target/test-classes
unpack $T/test-aar-files $T/test-aars $T/test-classes $T/aar-files

# make the AARs' resources acceptable to aapt 1 (see the script)
perl build/aar-res-fixup.pl $T/aars/*/res

rm -rf "$GEN"; mkdir -p "$GEN"
args=()
[ -d src/main/res ] && args+=(-S src/main/res)
[ -d src/main/assets ] && args+=(-A src/main/assets)
# R classes to write: the app's, and each library package whose R class the libraries' bytecode
# names (androidx/appcompat/R$styleable, ...). Writing one for every AAR package works too but
# gives ~90 R.java files of 2.5 MB each, which slows the compilers for nothing.
for d in $(ls -d $T/aars/*/ 2>/dev/null | sort); do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  # the AARs' assets (e.g. threetenabp's time-zone data) are packed with the app's
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then args+=(-A "$d/assets"); fi
done
extra=$( { grep -rhaoE '[A-Za-z][A-Za-z0-9_/]*/R\$[a-z]+' $T/classes --include='*.class' || true; } \
  | sed 's|/R\$.*||' | grep -v '^android$' | tr / . | grep -vx "$APP_PACKAGE" | grep -vx "$APP_ID" | sort -u | paste -sd: -)
# the manifest's package is the application id; the code imports R from APP_PACKAGE, and a few
# binding classes read R from the application id's package, so both get an R class
extra="$extra:$APP_ID"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  -J "$GEN" -F $T/resources.ap_ --custom-package "$APP_PACKAGE" \
  --extra-packages "$extra" \
  "${args[@]}"
# drop aapt's javadoc from R.java (74 MB -> 16 MB for 29 classes)
find "$GEN" -name R.java -exec sed -i -e '/^[[:space:]]*\/\*\*/,/\*\//d' -e '/^[[:space:]]*$/d' {} +
# androidx.core reads R.styleable.ColorStateListItem_android_lStar, whose attribute (API 31) was
# removed above: point it at the library's own lStar attribute in every generated R class
for f in $(grep -rl --include=R.java 'int ColorStateListItem_lStar' "$GEN" || true); do
  grep -q 'ColorStateListItem_android_lStar =' "$f" || sed -i -E \
    's/^([[:space:]]*)public static final int ColorStateListItem_lStar = ([0-9]+);$/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' "$f"
done
echo "android-prep: $(ls $T/aars | wc -l) AARs unpacked; R.java for $APP_PACKAGE and $(echo "$extra" | tr ':' '\n' | grep -c .) library packages; $T/resources.ap_ written"

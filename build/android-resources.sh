#!/usr/bin/env bash
# Called by the pom (generate-sources). Takes the AARs that maven-dependency-plugin copied into
# target/aars and:
#  1. unzips each one's classes.jar and libs/*.jar into target/classes, so that they are on the
#     compile and test class path;
#  2. compiles src/main/res and each AAR's res with Debian's aapt2 and links them against
#     framework-res.apk into target/resources.ap_, writing R.java for the app's packages (every name) and, by
#     build/library-r.py, for each AAR package (its own names) into target/generated-sources/r,
#     all with the ids of one table;
#  3. writes com/android/tools/test_config.properties so that Robolectric finds the manifest and
#     resources.ap_.
# A third argument names the app's package (its flavour: com.melnoro.mindmaster is the CN one,
# com.melnoro.mindmasterg the global one); R's package stays com.melnoro.mindmaster.
set -euo pipefail
base=$(cd "${1:-.}" && pwd)
t="$base/target"
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt2 >/dev/null && [ -f "$fw" ] || { echo "needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2; exit 1; }
mkdir -p "$t/classes" "$t/aar-x" "$t/aapt" "$t/generated-sources/r" "$t/test-config/com/android/tools"

app=${3:-com.melnoro.mindmaster}
manifest="$base/src/main/AndroidManifest.xml"
link_manifest="$manifest"
rename=()
if [ "$app" != com.melnoro.mindmaster ]; then
  # another flavour: the app's package and its providers' authorities change, as a flavour's
  # application id changes them; the classes keep their names
  manifest="$t/aapt/AndroidManifest.xml"
  sed -e 's/android:name="\./android:name="com.melnoro.mindmaster./g' \
      -e "s/android:authorities=\"com\.melnoro\.mindmaster\./android:authorities=\"$app./" \
      "$base/src/main/AndroidManifest.xml" > "$t/aapt/AndroidManifest-link.xml"
  link_manifest="$t/aapt/AndroidManifest-link.xml"
  sed -e "s/package=\"com\.melnoro\.mindmaster\"/package=\"$app\"/" "$link_manifest" > "$manifest"
  rename=(--rename-manifest-package "$app")
fi
# the app's own packages whose R the code imports
pkgs="com.melnoro.edbean com.melnoro.custom_view com.melnoro.edbase com.melnoro.mathjax"
overlays=()
libr=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  x="$t/aar-x/$name"
  if [ ! -f "$x/.done" ] || [ "$aar" -nt "$x/.done" ]; then
    rm -rf "$x"; mkdir -p "$x"
    (cd "$x" && unzip -qo "$aar")
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$t/classes"
    done
    touch "$x/.done"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    if [ ! -f "$t/aapt/$name.zip" ] || [ "$x/.done" -nt "$t/aapt/$name.zip" ]; then
      aapt2 compile --dir "$x/res" -o "$t/aapt/$name.zip"
    fi
    overlays+=(-R "$t/aapt/$name.zip")
  fi
  if [ -n "$pkg" ] && [ -s "$x/R.txt" ]; then
    libr+=("$pkg=$x/R.txt")
  fi
done

rm -f "$t/aapt/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$t/aapt/app.zip"
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt2 link -o "$t/resources.ap_" -I "$fw" --manifest "$link_manifest" "${rename[@]}" "${assets[@]}" \
  --auto-add-overlay "${overlays[@]}" -R "$t/aapt/app.zip" \
  --java "$t/generated-sources/r" --extra-packages "$(echo $pkgs | tr ' ' ':')" \
  --output-text-symbols "$t/aapt/R.txt" --no-version-vectors
# each AAR package's R holds its own names only, with the ids of this one table
python3 "$base/build/library-r.py" "$t/aapt/R.txt" "$t/generated-sources/r" "${libr[@]}"
# compiled here, not as a source root, as the given R.java files (kept out) have the same paths
if ! cmp -s "$t/aapt/R.txt" "$t/aapt/R.txt.compiled"; then
  find "$t/generated-sources/r" -name R.java > "$t/aapt/r-sources.txt"
  javac -nowarn -d "$t/classes" -cp "$2" @"$t/aapt/r-sources.txt"
  cp "$t/aapt/R.txt" "$t/aapt/R.txt.compiled"
fi

cat > "$t/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$app
PROPS

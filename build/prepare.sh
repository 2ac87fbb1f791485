#!/usr/bin/env bash
# Android build step that Maven runs in generate-sources (there is no Gradle or Android SDK here):
#  - unpacks every AAR of the dependency tree (target/aars.txt) onto target/classes and rewrites
#    its resources into forms that Debian's aapt v1 reads;
#  - runs aapt once over the app's res and every AAR's res: R for com.altenor.hdmovie, the .ap_
#    that Robolectric reads, and an R per library package with the merged ids;
#  - compiles src/main/proto with protoc (lite);
#  - writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$T/aar" "$T/classes" "$T/rtxt"
rm -f "$T"/rtxt/*
resdirs=()
for aar in $(tr ':' ' ' < "$T/aars.txt"); do
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    unzip -q -o "$aar" -d "$d"
    if [ -d "$d/res" ]; then
      find "$d/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' \
        -e 's#<dimen name="([^"]*)">([-0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  fi
  if [ ! -f "$T/classes/.unpacked-$(basename "$d")" ]; then
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
    done
    touch "$T/classes/.unpacked-$(basename "$d")"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resdirs+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ "$pkg" != com.altenor.hdmovie ] && cat "$d/R.txt" >> "$T/rtxt/$pkg"
  fi
done

# The app's res first, so that it wins; aapt v1 knows no res/navigation: its graphs go to xml/.
rm -rf "$T/res-app" && cp -r src/main/res "$T/res-app"
if [ -d "$T/res-app/navigation" ]; then
  mkdir -p "$T/res-app/xml" && mv "$T"/res-app/navigation/* "$T/res-app/xml/" && rmdir "$T/res-app/navigation"
  grep -rl '@navigation/' "$T/res-app" | xargs -r sed -i 's#@navigation/#@xml/#g'
fi
R=$T/generated-sources/r
rm -rf "$R" && mkdir -p "$R" "$T/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S "$T/res-app" "${resdirs[@]}" -I "$FRAMEWORK" -J "$R" --output-text-symbols "$T/r" -F "$T/resources.ap_"

# Each library package's R, from that AAR's R.txt with the ids of the merged set (0 or { } where absent).
for f in "$T"/rtxt/*; do
  pkg=$(basename "$f")
  mkdir -p "$R/${pkg//.//}"
  sort -u "$f" | awk -v pkg="$pkg" '
    NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); app[$2 " " $3] = v; next }
    {
      v = ($2 " " $3) in app ? app[$2 " " $3] : ($1 == "int[]" ? "{ }" : "0")
      body[$2] = body[$2] "    public static " $1 " " $3 " = " v ";\n"
    }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
      print "}"
    }' "$T/r/R.txt" - > "$R/${pkg//.//}/R.java"
done

P=$T/generated-sources/proto
rm -rf "$P" && mkdir -p "$P"
if [ -d src/main/proto ]; then
  chmod +x "$T/tools/protoc.exe"
  "$T/tools/protoc.exe" --java_out=lite:"$P" -I src/main/proto $(find src/main/proto -name '*.proto')
fi

mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.altenor.hdmovie
EOF

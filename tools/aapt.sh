#!/bin/bash
# Runs in `mvn generate-sources` (exec-maven-plugin), cwd = project dir.
# Needs Debian's aapt (v1) and unzip: tools/install-aapt.sh
set -euo pipefail
T=target; A=$T/aars; GEN=$T/generated-sources/r
rm -rf "$GEN" "$A"; mkdir -p "$GEN" "$A" "$T/classes"
RES=(); PKGS=()
# AARs compiled against android.support.* (no androidx): jetified into $T/jetified/ (Gradle's android.enableJetifier)
JETIFY=(io.github.scwang90.*)
JIN=(); for g in "${JETIFY[@]}"; do for f in "$T"/aar/$g.aar; do [ -f "$f" ] && JIN+=("$f"); done; done
rm -rf "$T/jetified"
[ ${#JIN[@]} -gt 0 ] && java -cp "$T/jetifier/*" tools/Jetify.java "$T/jetified" "${JIN[@]}" 2>&1 | { grep -v '^Note:' || true; }
for f in "$T"/aar/*.aar; do
  d=$A/$(basename "$f" .aar)
  [ -f "$T/jetified/$(basename "$f")" ] && f=$T/jetified/$(basename "$f")
  unzip -qo "$f" -d "$d" -x 'jni/*' 2>&1 | { grep -v 'excluded filename not matched' || true; }   # native .so files are of no use on the JVM (Agora's are 200 MB)
  # AAR classes (+ bundled jars) go to target/classes: on the compile and test class path
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    # an empty jar (22 bytes: Agora's full-sdk classes.jar; its classes are in libs/) makes unzip fail
    [ -f "$j" ] && [ "$(stat -c%s "$j")" -gt 22 ] && unzip -qo "$j" -d "$T/classes"
  done
  [ -d "$d/res" ] || continue
  RES+=(-S "$d/res")
  # aapt2-only syntax that aapt v1 rejects, rewritten in place
  vals=$(ls "$d"/res/values*/*.xml 2>/dev/null || true)
  [ -n "$vals" ] && sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
                           -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
                           -e 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g' $vals
  if [ -n "$vals" ] && grep -q '<macro ' $vals; then   # <macro name="m">v</macro>: inline every @macro/m
    sed -n 's|^\s*<macro name="\([^"]*\)">\([^<]*\)</macro>.*|s\x01@macro/\1\\b\x01\2\x01g|p' $vals > "$d/macros.sed"
    grep -rlZ '@macro/' "$d/res" | xargs -0 sed -i -f "$d/macros.sed"
    sed -i '/<macro /d' $vals
  fi
  # aapt v1 resolves @id/x only if x is declared before use: declare the library's ids up front
  # (minus those its values/ already declares: a second declaration is "already defined", e.g. SmartRefreshLayout's srl_tag)
  if [ -f "$d/R.txt" ]; then
    mkdir -p "$d/res/values"
    have=$(cat "$d"/res/values/*.xml 2>/dev/null | grep -o '<item [^>]*type="id"[^>]*>' | sed -n 's/.*name="\([^"]*\)".*/\1/p' || true)
    { echo '<resources>'
      sed -n 's|^int id \([^ ]*\) .*|\1|p' "$d/R.txt" | { grep -vxF -f <(printf '%s\n' "$have") || true; } | sed 's|.*|<item type="id" name="&"/>|'
      echo '</resources>'; } > "$d/res/values/aapt1-ids.xml"
  fi
  # an R class for every library that has resources
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
# the app's res with the ids of the hand-written R pinned (public.xml and ids.xml are made here, not committed)
rm -rf "$T/res"; cp -r src/main/res "$T/res"
python3 tools/r_pins.py src/main/java/com/talneno/ultimate/R.java "$T/res" "$A"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S "$T/res" "${RES[@]}" \
  -I "$T/aapt/android-framework.jar" \
  -J "$GEN" --custom-package com.talneno.ultimate.aapt --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -F "$T/app.ap_" 2>&1 | { grep -v 'nothing matches overlay file' || true; }
# com.talneno.ultimate.R stays the hand-written class; aapt's full R for the app is com.talneno.ultimate.aapt.R

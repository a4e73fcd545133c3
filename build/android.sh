#!/usr/bin/env bash
# Android build steps that Maven lacks (run by exec-maven-plugin in generate-sources):
# unpacks each AAR, puts its classes where javac and Surefire see them, merges the library
# manifests into the app's, runs Debian's aapt for R and the resources apk, and writes the
# Robolectric test config. Arguments: the AAR paths and the jar classpath (colon-separated).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
APP=com.quaterix.story_photo_lab
if ! command -v aapt >/dev/null || [ ! -f $FW ] || ! command -v unzip >/dev/null; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=() pkgs=()
IFS=: read -ra AARS <<< "$1"
for aar in "${AARS[@]}"; do
  d=$T/aars/$(basename "$aar" .aar)
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d $T/classes; done
    if [ -d "$d/res" ]; then # what aapt v1 rejects in these libraries
      find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g' {} +
      find "$d/res" -path '*values*' -name '*.xml' -exec perl -0pi -e \
        's{(<declare-styleable.*?</declare-styleable>)}{my $s=$1; $s=~s{<attr\b[^>]*>}{my $a=$&; $a=~s/\s+format="[^"]*"// if $a=~/name="android:/; $a}ge; $s}gse' {} +
      find "$d/res" -path '*layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
    touch "$d/.done"
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # an R is generated only for the packages that the libraries' bytecode or the app names
  if [ -n "$p" ] && { grep -rqF "${p//.//}/R\$" $T/classes --include='*.class' 2>/dev/null || grep -rqF "$p.R" src stubs 2>/dev/null; }; then
    pkgs+=("$p")
  fi
done
python3 - "$T" "$APP" "${AARS[@]}" <<'EOF'
import sys, re, glob, os
t, app = sys.argv[1], sys.argv[2]
text = open('src/main/AndroidManifest.xml').read()
parts = []
for aar in sys.argv[3:]:
    d = os.path.join(t, 'aars', os.path.basename(aar)[:-4])
    m = open(os.path.join(d, 'AndroidManifest.xml')).read()
    pkg = re.search(r'package="([^"]+)"', m).group(1)
    body = re.search(r'<application[^>]*?(?:/>|>(.*?)</application>)', m, re.S)
    if not body or not body.group(1): continue
    s = body.group(1).replace('${applicationId}', app)
    s = re.sub(r'\s+tools:\w+="[^"]*"', '', s)
    s = re.sub(r'android:name="\.', 'android:name="%s.' % pkg, s)
    s = re.sub(r'<!--.*?-->', '', s, flags=re.S)
    parts.append(s)
text = text.replace('</application>', ''.join(parts) + '</application>')
open(os.path.join(t, 'AndroidManifest.xml'), 'w').write(text)
EOF
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M $T/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I $FW -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra" >/dev/null
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/$T/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP
EOF
echo "$2:$PWD/$T/classes" > $T/cp.txt

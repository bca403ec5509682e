# Unpacks the support libraries' AARs and makes R with Debian's aapt (run by Maven at generate-sources).
set -e
cd target/aars
for aar in $(find . -name '*.aar'); do
  rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
done
packages= res=
for dir in $(find main -name AndroidManifest.xml -printf '%h\n'); do
  packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d ../classes; done
done
for jar in $(find test -name classes.jar); do unzip -qo "$jar" -d test-classes; done
mkdir -p ../generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" -M ../../src/main/AndroidManifest.xml \
  -S ../../src/main/res $res -I /usr/share/android-framework-res/framework-res.apk \
  -J ../generated-sources/r -F ../resources.ap_

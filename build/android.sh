#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars and target/test-aars: their classes go to
# target/classes (test-only ones to target/test-classes), their res and the app's res go through
# Debian's aapt, which writes R and target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/unpacked $T/classes $T/test-classes $T/generated-sources/r
mkdir -p $T/unpacked $T/classes $T/test-classes $T/generated-sources/r

unpack() { # aar, class folder
    d=$T/unpacked/$(basename "$1" .aar)
    [ -d "$d" ] && return 0
    mkdir -p "$d"
    unzip -q -o "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$2" && unzip -qq -o "$OLDPWD/$j" -x 'META-INF/*')
    done
    return 0
}

for a in $T/aars/*.aar; do unpack "$a" $T/classes; done
for a in $T/test-aars/*.aar; do unpack "$a" $T/test-classes; done

res="" pkgs=""
for a in $T/aars/*.aar; do
    d=$T/unpacked/$(basename "$a" .aar)
    [ -d "$d/res" ] || continue
    # aapt 10 does not know aapt2's <id name="x"/>.
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="${pkgs:+$pkgs:}$p"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r --extra-packages "$pkgs" -F $T/resources.ap_

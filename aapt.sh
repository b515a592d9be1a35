# Joins the AARs in target/aars into the build: their classes go to target/classes, their
# resources with the app's into target/resources.ap_, and R to target/r.
set -e
cd target
mkdir -p classes r aar
S= P=
for a in aars/*.aar; do
  d=aar/$(basename $a .aar)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  if [ -d $d/res ]; then
    grep -rl '<id name=' $d/res | xargs -r sed -i 's/<id name=/<item type="id" name=/'
    S="$S -S $d/res"
    P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $S \
  --extra-packages ${P#:} -J r -F resources.ap_

# Unpacks the AARs' classes into target/classes, links the resources with aapt and compiles each R.
set -e
cd target
rm -rf aar gen && mkdir aar gen
res= pkgs=
for a in dependency/*.aar; do
  d=aar/$(basename $a .aar)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  find $d -name values.xml -exec sed -i 's/<id name=/<item type="id" name=/' {} +
  [ ! -d $d/res ] || res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pkgs#:} -J gen -F res.apk
javac -d classes $(find gen -name R.java)

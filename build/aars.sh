#!/usr/bin/env bash
# Run by Maven (generate-sources) with the build directory as $1. It
#  1. unpacks each AAR that Maven copied to target/aars, and puts its classes.jar (and libs/*.jar) into target/classes,
#  2. links src/main/java into target/sources, less the files in build/skipped.txt, and the
#     stand-ins of stubs/ (laid out by package) beside them,
#  3. runs Debian's aapt over src/main/res and the AARs' res/, making R for the app's package,
#     the AARs' packages and the code's own R packages (build/r-packages.txt), and packs
#     target/resources.apk with the manifest and src/main/assets,
#  4. writes Robolectric's com/android/tools/test_config.properties for the tests.
set -euo pipefail
target=$(readlink -f "$1")
root=$(dirname "$target")
aars="$target/aars"
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes"
packages=()
res_dirs=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    if [ ! -e "$dir/.unpacked" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
        done
        # aapt reads no <id name=…/> tag in a values file.
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*values*' -name '*.xml' \
                -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        fi
        touch "$dir/.unpacked"
    fi
    package=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages+=("$package")
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_dirs+=(-S "$dir/res")
done
rm -rf "$target/classes/META-INF/versions"

# Sources, less the ones that the build still skips.
rm -rf "$target/sources"
mkdir -p "$target/sources"
(cd "$root/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) \
    | grep -v -x -F -f <(grep -v '^#' "$root/build/skipped.txt" | sed '/^$/d') \
    | while read -r file; do
        mkdir -p "$target/sources/$(dirname "$file")"
        ln -s "$root/src/main/java/$file" "$target/sources/$file"
    done

if [ -d "$root/stubs" ]; then
    (cd "$root/stubs" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##') \
        | while read -r file; do
            mkdir -p "$target/sources/$(dirname "$file")"
            ln -s "$root/stubs/$file" "$target/sources/$file"
        done
fi

# R classes and the packed resources.
while read -r package; do
    [ -n "$package" ] && [ "${package:0:1}" != "#" ] && packages+=("$package")
done < "$root/build/r-packages.txt"
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
# Navigation graphs: Debian's aapt knows no res/navigation, so src/main/navigation/*.xml go in as
# xml resources, and each R gets a navigation class with the same ids (NavInflater reads any XML).
rm -rf "$target/navigation-res"
graphs=()
if [ -d "$root/src/main/navigation" ]; then
    mkdir -p "$target/navigation-res/xml"
    cp "$root/src/main/navigation/"*.xml "$target/navigation-res/xml/"
    res_dirs+=(-S "$target/navigation-res")
    for graph in "$root/src/main/navigation/"*.xml; do graphs+=("$(basename "$graph" .xml)"); done
fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_dirs[@]}" "${assets[@]}" \
    -I "$framework" -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.apk"

if [ ${#graphs[@]} -gt 0 ]; then
    find "$target/generated-sources/r" -name R.java | while read -r r; do
        fields=""
        for graph in "${graphs[@]}"; do
            id=$(sed -n -E "s/.*public static final int $graph=(0x[0-9a-f]+);.*/\1/p" "$r" | head -n 1)
            [ -n "$id" ] && fields="$fields        public static final int $graph=$id;\n"
        done
        [ -n "$fields" ] && sed -i -e '$ d' "$r" && printf '    public static final class navigation {\n%b    }\n}\n' "$fields" >> "$r"
    done
fi

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=cheap.air.tickets.flights
EOF

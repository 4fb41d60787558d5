#!/usr/bin/env bash
# Unzips each AAR that Maven copied to TARGET/aar-files into TARGET/aars/<artifactId>/ and merges their
# classes.jar and libs/*.jar into TARGET/classes, so that this module's jar carries the AARs' classes.
set -euo pipefail
t=$1
rm -rf "$t/aars"; mkdir -p "$t/aars" "$t/classes"
for aar in "$t"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$t/aars/$name"
  for jar in "$t/aars/$name"/classes.jar "$t/aars/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'
  done
done
echo "unpacked $(ls "$t"/aar-files/*.aar | wc -l) AARs"

#!/bin/bash
# Unpacks the aar dependencies (classes into the build's output, res for aapt) and runs aapt to make R.
# Arguments: main aar classpath, test aar classpath, framework-res.apk, build directory.
set -e
cd "$(dirname "$0")/.."
T=$4
mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r
name() { echo $(basename "$(dirname "$(dirname "$(dirname "$1")")")")-$(basename "$1" .aar); }
unpack() { # aar, classes dir
  local dir=$T/aars/$(name "$1")
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
  done
  return 0
}
RES=() PKGS=()
for aar in ${1//:/ }; do
  unpack "$aar" $T/classes
  dir=$T/aars/$(name "$aar")
  # androidx (EasyPermissions' base) gives classes only: its res clash with support 25's
  if [[ "$aar" != */androidx/* ]] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES+=(-S "$dir/res"); fi
  [[ "$aar" == */androidx/* ]] || PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
done
for aar in ${2//:/ }; do
  case ":$1:" in *":$aar:"*) ;; *) unpack "$aar" $T/test-classes ;; esac
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${RES[@]}" \
  -I "$3" -J $T/generated-sources/r --extra-packages "$EXTRA" -F $T/resources.ap_

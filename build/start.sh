#!/usr/bin/env bash
# The program's start (README "Start"): builds if needed, starts the backend stand-in on a free port of this
# machine, then starts the app under Robolectric as Android would (the manifest's application and its
# MAIN/LAUNCHER activity, src/test/java/com/syvaro/skytube/start/FirstScreenStart.java), lets the splash play
# to its end and writes the first screen to OUT/first-screen.png (OUT: first argument, else app/target/start),
# printing its visible texts.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd); cd "$root"
out=$(mkdir -p "${1:-app/target/start}" && cd "${1:-app/target/start}" && pwd)
stamp=app/target/start-built; cpfile=app/target/start-classpath.txt

# 1. build when there is none yet or a source or build file changed since (offline when the local repo holds
#    everything, else once online)
if [ ! -f "$stamp" ] || [ ! -f "$cpfile" ] || \
   [ -n "$(find pom.xml aars/pom.xml app/pom.xml stubs build src -newer "$stamp" -type f -not -path '*/target/*' -print -quit)" ]; then
  echo "building (mvn test-compile, log: app/target/start-build.log) ..."
  mkdir -p app/target
  goals=(-B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/start-classpath.txt -Dmdep.includeScope=test)
  if ! mvn -o "${goals[@]}" > app/target/start-build.log 2>&1; then
    if grep -q "offline mode" app/target/start-build.log; then
      echo "local repository incomplete: building online ..."
      mvn "${goals[@]}" > app/target/start-build.log 2>&1 || { tail -40 app/target/start-build.log; exit 1; }
    else
      tail -40 app/target/start-build.log; exit 1
    fi
  fi
  touch "$stamp"
fi
cp=$(cat "$cpfile")
gson=$(tr ':' '\n' <<<"$cp" | grep '/gson-[0-9.]*\.jar$' | head -1)
androidall=$(dirname "$(tr ':' '\n' <<<"$cp" | grep '/android-all-.*\.jar$' | head -1)")

# 2. the backend stand-in, its own process on a free port (port 0), stopped when this script ends
log=$out/backend.log
java -cp "stubs/backend/target/classes:$gson" com.syvaro.skytube.standin.BackendStandIn 0 > "$log" 2>&1 &
backend=$!
trap 'kill $backend 2>/dev/null || true' EXIT
url=
for _ in $(seq 100); do
  url=$(grep -o 'http://127.0.0.1:[0-9]*' "$log" | head -1 || true)
  [ -n "$url" ] && break
  kill -0 $backend 2>/dev/null || { cat "$log"; exit 1; }
  sleep 0.1
done
[ -n "$url" ] || { echo "backend stand-in did not start"; cat "$log"; exit 1; }
echo "backend stand-in: $url (pid $backend, log $log)"

# 3. the app under Robolectric, against the stand-in
cd app
java -Xmx3g -Drobolectric.usePreinstrumentedJars=false -Drobolectric.offline=true \
  -Drobolectric.dependency.dir="$androidall" \
  -Dskytube.backend="$url" -Dskytube.start.png="$out/first-screen.png" \
  -cp "target/test-classes:target/classes:$cp" org.junit.runner.JUnitCore com.syvaro.skytube.start.FirstScreenStart \
  2>&1 | grep -v 'requires Java 21\|^JUnit version\|^$'
exit "${PIPESTATUS[0]}"

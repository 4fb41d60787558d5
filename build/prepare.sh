#!/usr/bin/env bash
# generate-sources step of the app module (TARGET = app/target):
# 1. copies the first-commit and added files named in build/files/*.txt (Ant-style patterns, one a line,
#    relative to src/main/java; a "!" line excludes from its own list only) to TARGET/gen-src/java, the only source root both compilers see;
# 2. prints how many of the first commit's source files are built;
# 3. runs Debian's aapt over src/main/res and the AARs' res/ for R (app and every library package)
#    and the resources file that Robolectric loads (TARGET/resources.ap_).
set -euo pipefail
t=$1
root=$(cd "$(dirname "$0")/.." && pwd)
src=$root/src/main/java
gen=$t/gen-src/java
rm -rf "$t/gen-src"; mkdir -p "$gen" "$t/gen-src/r"

# 1. the list: lines "path/pattern" (** and * as in Ant); '#' starts a comment
python3 - "$root/build/files" "$src" "$gen" <<'PY'
import sys, os, re, shutil, glob
lst, src, gen = sys.argv[1:4]
lists = []
for f in sorted(glob.glob(lst + '/*.txt')):
    pats = [l.split('#')[0].strip() for l in open(f, encoding='utf-8')]
    lists.append([p for p in pats if p])
def rx(p):
    r = ''
    i = 0
    while i < len(p):
        if p.startswith('**/', i): r += '(?:.*/)?'; i += 3
        elif p.startswith('**', i): r += '.*'; i += 2
        elif p[i] == '*': r += '[^/]*'; i += 1
        else: r += re.escape(p[i]); i += 1
    return re.compile(r + '$')
# a '!' line excludes only from its own list's patterns
sets = [([rx(p) for p in ps if not p.startswith('!')], [rx(p[1:]) for p in ps if p.startswith('!')]) for ps in lists]
for d, _, fs in os.walk(src):
    for f in fs:
        rel = os.path.relpath(os.path.join(d, f), src)
        if any(any(r.match(rel) for r in inc) and not any(r.match(rel) for r in exc) for inc, exc in sets):
            os.makedirs(os.path.join(gen, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), os.path.join(gen, rel))
PY

# 1b. a debug build (-Dskytube.buildType=debug) holds the stand-in's accounts as BuildConfig's debug sign-ins
if [ "${2:-release}" = debug ]; then
python3 - "$root/stubs/backend/src/main/resources/standin/backend-data.json" "$gen/com/syvaro/skytube/BuildConfig.java" <<'PY'
import sys, json
data, cfg = sys.argv[1:3]
accounts = [a for a in json.load(open(data, encoding='utf-8'))['accounts'] if a.get('Password') and not a.get('Locked')]
infos = ', '.join(json.dumps('%s %s %s' % (a['UserName'], a['Password'], a['UserName'].split('@')[0])) for a in accounts)
src = open(cfg, encoding='utf-8').read()
open(cfg, 'w', encoding='utf-8').write(src.replace('ACCOUNT_INFO = new String[] {}', 'ACCOUNT_INFO = new String[] {' + infos + '}', 1))
PY
fi

# 2. the count, against the first commit's tree
first=$(git -C "$root" rev-list --max-parents=0 HEAD | tail -n 1)
total=$(git -C "$root" ls-tree -r --name-only "$first" -- src/main/java | grep -cE '\.(java|kt)$')
built=$(git -C "$root" ls-tree -r --name-only "$first" -- src/main/java | grep -E '\.(java|kt)$' \
        | sed "s|^src/main/java/||" | while read -r f; do if [ -f "$gen/$f" ]; then echo "$f"; fi; done | wc -l)
echo "built $built of $total first-commit source files"

# 3. resources
bash "$root/build/aapt.sh" "$t" "$root/aars/target/aars"

#!/usr/bin/env python3
"""Development aid: finds which files of src/main/java do not compile yet and writes them into the
pom's exclude list (between EXCLUDES-BEGIN and EXCLUDES-END), by compiling (mvn -o compile) and
excluding each file the compilers report an error in, until the rest compiles.
Usage: python3 build/find-excludes.py [--reset]   (--reset: start from an empty list)"""
import re, subprocess, sys

POM = 'pom.xml'
SRC = 'target/main-sources/'

def read():
    s = open(POM).read()
    a, rest = s.split('<!-- EXCLUDES-BEGIN -->\n', 1)
    body, b = rest.split('<!-- EXCLUDES-END -->', 1)
    return s, a, body, b

def write(names):
    s, a, body, b = read()
    old = dict(re.findall(r'<exclude name="([^"]+)"/>(.*)', body))
    ind = ' ' * 20
    lines = ''.join(f'{ind}<exclude name="{n}"/>{old.get(n, "")}\n' for n in sorted(names))
    open(POM, 'w').write(a + '<!-- EXCLUDES-BEGIN -->\n' + lines + ind + '<!-- EXCLUDES-END -->' + b)
    r = open('README.md').read()
    ra, rest = r.split('<!-- EXCLUDES-BEGIN -->\n', 1)
    rb = rest.split('<!-- EXCLUDES-END -->', 1)[1]
    rl = ''.join(f'- `{n}`{(": " + re.sub(r"^ *<!-- *| *-->$", "", old[n])) if old.get(n) else ""}\n' for n in sorted(names))
    open('README.md', 'w').write(ra + '<!-- EXCLUDES-BEGIN -->\n' + rl + '<!-- EXCLUDES-END -->' + rb)

def current():
    return set(re.findall(r'<exclude name="([^"]+)"/>', read()[2]))

names = set() if '--reset' in sys.argv else current()
write(names)
for round in range(40):
    out = subprocess.run(['mvn', '-o', '-B', 'compile'], capture_output=True, text=True).stdout
    bad = set()
    for m in re.finditer(r'(?:\[ERROR\]|e:) (?:file://)?\S*?target/main-sources/(\S+?\.(?:java|kt))', out):
        bad.add(m.group(1))
    if 'BUILD SUCCESS' in out:
        print(f'round {round}: compiles; {len(names)} files excluded')
        break
    if not bad:
        print(out[-4000:]); sys.exit(1)
    names |= bad
    print(f'round {round}: +{len(bad)} -> {len(names)} excluded', flush=True)
    write(names)

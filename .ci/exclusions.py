#!/usr/bin/env python3
# Recomputes the pom's exclude list: the largest set of source files that compiles on its own.
# It compiles every file of the two source roots with javac (no -sourcepath, so nothing outside the set is
# pulled in), drops each file that has an error, and repeats until the rest compiles clean. The set that is
# left is closed under its references, so the -sourcepath that Maven hands javac pulls no excluded file in.
# Usage: python3 .ci/exclusions.py [--check]   (--check: fail if the pom's list differs, change nothing)
import os, re, subprocess, sys, tempfile

ROOTS = ['src/main/java', 'stubs/src/main/java']
top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(top)
POM = 'pom.xml'
BEGIN, END = '<!-- EXCLUDES-BEGIN -->', '<!-- EXCLUDES-END -->'


def classpath():
    out = os.path.join(tempfile.mkdtemp(), 'cp.txt')
    subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + out],
                   check=True, stdout=subprocess.DEVNULL)
    return open(out).read().strip()


def sources():
    files = {}
    for root in ROOTS:
        for d, _, names in os.walk(root):
            for n in names:
                if n.endswith('.java') and not re.search(r'\.\d+\.java$', n):
                    p = os.path.join(d, n)
                    files[p] = os.path.relpath(p, root)
    return files


def failing(files, cp):
    with tempfile.TemporaryDirectory() as tmp:
        argfile = os.path.join(tmp, 'files')
        with open(argfile, 'w') as f:
            f.write('\n'.join(sorted(files)))
        r = subprocess.run(['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-Xmaxerrs', '1000000',
                            '-d', os.path.join(tmp, 'classes'), '-cp', cp, '-sourcepath', os.path.join(tmp, 'none'),
                            '@' + argfile], capture_output=True, text=True)
        bad = set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stdout + r.stderr, re.M))
        if r.returncode != 0 and not bad:
            sys.exit('javac failed without a file error:\n' + r.stdout + r.stderr)
        return bad


def main():
    cp = classpath()
    files = sources()
    keep = set(files)
    while keep:
        bad = failing(keep, cp)
        if not bad:
            break
        keep -= bad
        print('dropped %d, %d left' % (len(bad), len(keep)), file=sys.stderr)
    out = sorted(files[p] for p in files if p not in keep)
    pom = open(POM).read()
    head, rest = pom.split(BEGIN)
    _, tail = rest.split(END)
    indent = '\n            '
    block = BEGIN + ''.join(indent + '<exclude>%s</exclude>' % p for p in out) + indent + END
    new = head + block + tail
    print('%d files compile, %d excluded' % (len(keep), len(out)), file=sys.stderr)
    if '--check' in sys.argv:
        sys.exit(0 if new == pom else 'the exclude list in pom.xml is out of date: run python3 .ci/exclusions.py')
    open(POM, 'w').write(new)


main()

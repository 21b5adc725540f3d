#!/usr/bin/env python3
"""Finds the largest set of source files that compiles, for the staging in pending/.

Usage: python3 .ci/stage.py [--repo DIR] [--apply] [--only-src]
  Candidates: every .kt/.java under src/main/java and pending/src/main/java; stubs/ always compiles with them.
  Repeats kotlinc then javac, dropping each file that has an error, until both pass.
  Prints the files that would move in (pending -> src) and out (src -> pending) and the first errors of
  each dropped file into DIR/target/stage/errors.txt.  --apply does the git mv.
  --only-src: candidates are only src/main/java (checks that the build compiles, moves nothing in).
"""
import os, re, subprocess, sys, shutil, argparse, collections

ap = argparse.ArgumentParser()
ap.add_argument('--repo', default='.')
ap.add_argument('--apply', action='store_true')
ap.add_argument('--only-src', action='store_true')
ap.add_argument('--with', nargs='*', default=None, help='pending paths (files or folders, relative to pending/src/main/java or the repo) to try beside src/main/java; the rest of pending/ is left out')
ap.add_argument('--keep', action='append', default=[], help='a file path (relative) that must not be dropped: report only')
args = ap.parse_args()
repo = os.path.abspath(subprocess.run(['git', 'rev-parse', '--show-toplevel'], cwd=args.repo, capture_output=True, text=True).stdout.strip() or args.repo)
os.chdir(repo)
T = os.path.join(repo, 'target', 'stage')
os.makedirs(T, exist_ok=True)

# the Kotlin compiler's own class path, resolved once through a throwaway pom
kcdir = os.path.join(repo, 'target', 'stage-kotlinc')
kcfile = os.path.join(kcdir, 'cp.txt')
if not os.path.exists(kcfile):
    os.makedirs(kcdir, exist_ok=True)
    with open(os.path.join(kcdir, 'pom.xml'), 'w') as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>stage</groupId>'
                '<artifactId>kotlinc</artifactId><version>1</version><dependencies><dependency><groupId>org.jetbrains.kotlin</groupId>'
                '<artifactId>kotlin-compiler-embeddable</artifactId><version>1.9.25</version></dependency></dependencies></project>')
    subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + kcfile], cwd=kcdir, check=True, stdout=subprocess.DEVNULL)
KC = open(kcfile).read().strip()
cpfile = os.path.join(repo, 'target', 'stage-cp.txt')
if not os.path.exists(cpfile) or os.path.getmtime(cpfile) < os.path.getmtime('pom.xml'):
    subprocess.run(['bash', '.ci/aapt'], check=True)
    subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpfile, '-DincludeScope=compile'], check=True, stdout=subprocess.DEVNULL)
subprocess.run(['bash', '.ci/aapt'], check=True, stdout=subprocess.DEVNULL)
CP = open(cpfile).read().strip()

def files(root, exts=('.kt', '.java')):
    out = []
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith(exts):
                out.append(os.path.relpath(os.path.join(d, f), repo))
    return sorted(out)

SRC = 'src/main/java/'
PEN = 'pending/src/main/java/'
src = files('src/main/java')
pen = [] if args.only_src else files('pending/src/main/java')
stubs = files('stubs')
gen = files('target/generated-sources/r')
# a file that stands in both places counts once (the src copy)
srcrel = {p[len(SRC):] for p in src}
pen = [p for p in pen if p[len(PEN):] not in srcrel]
if getattr(args, 'with') is not None:
    pre = []
    for w in getattr(args, 'with'):
        w = w.rstrip('/')
        if w.startswith(PEN): w = w[len(PEN):]
        pre.append(PEN + w)
    pen = [p for p in pen if any(p == w or p.startswith(w + '/') for w in pre)]
cand = set(src + pen)
errors = collections.defaultdict(list)
dropped_by_round = []

kerr = re.compile(r'^(\S+\.(?:kt|java)):(\d+):(\d+): error: (.*)$')
superr = re.compile(r'^\s+(?:class|interface|object) ([\w.$]+), unresolved supertypes: (.*)$')
decl = {}
def index(paths):
    for p in paths:
        try: text = open(p, encoding='utf-8', errors='replace').read()
        except OSError: continue
        m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
        pkg = m.group(1) if m else ''
        for n in re.findall(r'^(?:[\w@]+\s+)*(?:class|interface|object|enum)\s+(\w+)', text, re.M):
            decl.setdefault(pkg + '.' + n, p)
def owner(fqn):
    parts = fqn.split('.')
    for i in range(len(parts), 0, -1):
        p = decl.get('.'.join(parts[:i]))
        if p: return p
    return None
jerr = re.compile(r'^(/[^:]+\.java):(\d+): error: (.*)$')

def kotlinc(srcs):
    out = os.path.join(T, 'kout'); shutil.rmtree(out, ignore_errors=True)
    with open(os.path.join(T, 'kargs'), 'w') as f:
        f.write('\n'.join(['-d', out, '-classpath', CP, '-jvm-target', '17', '-no-stdlib', '-no-reflect', '-nowarn', '-language-version', '1.9', '-Xnullability-annotations=@android.annotation:warn'] + [s for s in srcs]))
    r = subprocess.run(['java', '-Xmx' + os.environ.get('STAGE_XMX', '4g'), '-Xss8m', '-cp', KC, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + os.path.join(T, 'kargs')], capture_output=True, text=True)
    bad = set(); other = []
    for line in (r.stdout + r.stderr).splitlines():
        m = kerr.match(line)
        s = superr.match(line)
        if m:
            rel = os.path.relpath(os.path.join(repo, m.group(1)), repo)
            bad.add(rel); errors[rel].append(f'{m.group(2)}: {m.group(4)}')
        elif s:
            rel = owner(s.group(1))
            if rel:
                bad.add(rel); errors[rel].append('unresolved supertypes: ' + s.group(2))
            else:
                other.append(line)
        elif 'error:' in line and 'incompatible version of Kotlin' not in line:
            other.append(line)
    return r.returncode, bad, other, out

def javac(srcs, kout):
    out = os.path.join(T, 'jout'); shutil.rmtree(out, ignore_errors=True); os.makedirs(out)
    with open(os.path.join(T, 'jargs'), 'w') as f:
        f.write('\n'.join(['-d', out, '-classpath', CP + ':' + kout, '-proc:none', '-nowarn', '-encoding', 'UTF-8', '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW', '--release', '17'] + [os.path.join(repo, s) for s in srcs]))
    r = subprocess.run(['javac', '@' + os.path.join(T, 'jargs')], capture_output=True, text=True)
    bad = set(); last = None
    for line in (r.stdout + r.stderr).splitlines():
        m = jerr.match(line)
        if m:
            rel = os.path.relpath(m.group(1), repo)
            bad.add(rel); errors[rel].append(f'{m.group(2)}: {m.group(3)}'); last = rel
        elif last and re.match(r'^\s+(symbol|location):', line):
            errors[last][-1] += ' [' + line.strip() + ']'
    return r.returncode, bad, r.stdout + r.stderr

index(src + pen + stubs)
rnd = 0
while True:
    rnd += 1
    kt = sorted(p for p in cand if p.endswith('.kt'))
    ja = sorted(p for p in cand if p.endswith('.java'))
    if kt or any(s.endswith('.kt') for s in stubs):
        rc, bad, other, kout = kotlinc(kt + ja + stubs + gen)
        badc = bad & cand
        print(f'round {rnd}: kotlinc {len(kt)} kt, {len(badc)} with errors', flush=True)
        if bad - cand:
            print('  errors outside the candidates (stubs?):', sorted(bad - cand)[:20])
        if badc:
            cand -= badc; dropped_by_round.append(badc); continue
        if rc != 0 and not bad:
            print('kotlinc failed:', '\n'.join(other[:20])); sys.exit(2)
    else:
        kout = os.path.join(T, 'kout'); os.makedirs(kout, exist_ok=True)
    rc, bad, text = javac(ja + [s for s in stubs if s.endswith('.java')] + gen, kout)
    badc = bad & cand
    print(f'round {rnd}: javac {len(ja)} java, {len(badc)} with errors', flush=True)
    if bad - cand:
        print('  errors outside the candidates (stubs?):', sorted(bad - cand)[:20])
    if badc:
        cand -= badc; dropped_by_round.append(badc); continue
    if rc != 0:
        print('javac failed:', text[-3000:]); sys.exit(2)
    break

move_in = sorted(p for p in cand if p.startswith(PEN))
move_out = sorted(p for p in src if p not in cand)
with open(os.path.join(T, 'errors.txt'), 'w') as f:
    for p in sorted(errors):
        if p in cand: continue
        f.write(p + '\n')
        for e in errors[p][:30]:
            f.write('    ' + e + '\n')
print(f'compiles: {len(cand)} files; move in: {len(move_in)}; move out: {len(move_out)}; errors in {T}/errors.txt')
for p in move_in: print('  in ', p)
for p in move_out: print('  out', p)
if args.apply:
    for p in move_in:
        dst = SRC + p[len(PEN):]
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        subprocess.run(['git', 'mv', p, dst], check=True)
    for p in move_out:
        dst = PEN + p[len(SRC):]
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        subprocess.run(['git', 'mv', p, dst], check=True)

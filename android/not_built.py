#!/usr/bin/env python3
"""Recompute not-built.txt (the first-commit files the build leaves out).
  android/not_built.py          keep the list, add first-commit files that fail to compile, until the build compiles
  android/not_built.py --full   start from an empty list (keeps the lines from the '# left out for good' marker on)
Stops with the errors when a file that is NOT a first-commit file fails (those must be fixed by hand)."""
import re, subprocess, sys, os
root = subprocess.run(['git','rev-parse','--show-toplevel'],capture_output=True,text=True).stdout.strip()
os.chdir(root)
first = subprocess.run(['git','rev-list','--max-parents=0','HEAD'],capture_output=True,text=True).stdout.split()[-1]
orig = set(l[len('src/main/java/'):] for l in subprocess.run(['git','ls-tree','-r','--name-only',first],capture_output=True,text=True).stdout.split() if l.startswith('src/main/java/'))
lines = [l.rstrip('\n') for l in open('not-built.txt')]
mark = next((i for i,l in enumerate(lines) if l.startswith('# left out for good')), len(lines))
head, tail = lines[:mark], lines[mark:]
cur = set() if '--full' in sys.argv else set(l for l in head if l.strip() and not l.startswith('#'))
def write():
    open('not-built.txt','w').write(''.join(x+'\n' for x in sorted(cur)) + ''.join(x+'\n' for x in tail))
write()
import shutil
for it in range(60):
    shutil.rmtree('app/target/classes', ignore_errors=True)
    r = subprocess.run(['mvn','-o','-B','-q','compile'],capture_output=True,text=True)
    out = r.stdout + r.stderr
    open('/tmp/prune_last_%d.log' % os.getpid(),'w').write(out)
    if r.returncode == 0:
        print('compiles; %d files not built' % len(cur)); sys.exit(0)
    bad = set(re.findall(r'app/target/src/(\S+?\.kt)[:\s]', out)) or set(re.findall(r'app/target/src/(\S+?\.java):\[', out))
    if not bad:
        print(out[-4000:]); sys.exit('no file-level errors (see above)')
    new = bad - orig
    if new:
        print('\n'.join(l for l in out.splitlines() if any(n in l for n in new))[:8000])
        sys.exit('errors in files that are not first-commit files: ' + ' '.join(sorted(new)))
    cur |= bad; write()
    print('pass %d: left out %d more (%d in all)' % (it, len(bad), len(cur)), flush=True)

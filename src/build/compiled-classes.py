#!/usr/bin/env python3
"""Prints how many of the first commit's classes (its .java files under src/main/java) the build compiled, of how
many; and the same by name, where the copies of a class that stands more than once count as one."""
import os
import subprocess

first = subprocess.check_output(['git', 'rev-list', '--max-parents=0', 'HEAD'], text=True).split()[0]
names = subprocess.check_output(['git', 'ls-tree', '-r', '-z', '--name-only', first, 'src/main/java'], text=True).split('\0')
java = [n for n in names if n.endswith('.java')]
built = [n for n in java if os.path.exists('target/classes/' + n[len('src/main/java/'):-len('.java')] + '.class')]
print('first commit classes compiled: %d of %d files' % (len(built), len(java)))
simple = lambda n: n[len('src/main/java/'):] if os.path.basename(n) in ('R.java', 'R2.java') else os.path.basename(n)
print('first commit classes compiled by name (copies counted once): %d of %d'
      % (len(set(map(simple, built))), len(set(map(simple, java)))))

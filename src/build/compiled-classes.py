#!/usr/bin/env python3
"""Prints how many of the first commit's classes (its .java files under src/main/java) the build compiled, of how many."""
import os
import subprocess

first = subprocess.check_output(['git', 'rev-list', '--max-parents=0', 'HEAD'], text=True).split()[0]
names = subprocess.check_output(['git', 'ls-tree', '-r', '-z', '--name-only', first, 'src/main/java'], text=True).split('\0')
java = [n for n in names if n.endswith('.java')]
built = [n for n in java if os.path.exists('target/classes/' + n[len('src/main/java/'):-len('.java')] + '.class')]
print('first commit classes compiled: %d of %d' % (len(built), len(java)))

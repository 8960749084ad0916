#!/usr/bin/env python3
"""Lays the sources that the build compiles into one folder (target/src-main), as symbolic links.

It takes every .java and .kt file under src/main/java and stubs/java, except those that
excluded-sources.txt names (one path a line, relative to the project's root; '#' starts a
comment). Both the Kotlin and the Java compile read that folder, so one list serves both.
"""
import os
import shutil
import sys

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
out = os.path.join(base, 'target', 'src-main')
excluded = set()
listing = os.path.join(base, 'excluded-sources.txt')
if os.path.exists(listing):
    for line in open(listing, encoding='utf-8'):
        line = line.split('#', 1)[0].strip()
        if line:
            excluded.add(line)
if os.path.isdir(out):
    shutil.rmtree(out)
count = 0
for root_name in ('src/main/java', 'stubs/java'):
    root = os.path.join(base, root_name)
    for folder, _, files in os.walk(root):
        for name in files:
            path = os.path.join(folder, name)
            rel = os.path.relpath(path, base)
            if not name.endswith(('.java', '.kt')) or rel in excluded:
                continue
            target = os.path.join(out, os.path.relpath(path, root))
            os.makedirs(os.path.dirname(target), exist_ok=True)
            os.symlink(path, target)
            count += 1
print(f'[srcfilter] {count} sources, {len(excluded)} excluded')

#!/usr/bin/env python3
"""Dev-time helper: compiles (mvn -o compile) and adds each source that fails to
excluded-sources.txt, again and again, until the build compiles. Run it after taking
entries off the list to see which of them now build."""
import os
import re
import subprocess
import sys

ERROR = re.compile(r'^\[ERROR\] (?:file://)?(\S*?/target/src-main/(\S+?\.(?:kt|java)))[:\[]')
base = os.path.abspath(os.path.dirname(os.path.dirname(__file__)))
listing = os.path.join(base, 'excluded-sources.txt')


def source_of(rel):
    for root in ('src/main/java', 'stubs/java'):
        if os.path.exists(os.path.join(base, root, rel)):
            return root + '/' + rel
    return None


# Start from a clean target/: classes left from an earlier build would hide a missing source.
subprocess.run(['mvn', '-B', '-o', '-q', 'clean'], cwd=base, stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
for round_no in range(1, 200):
    run = subprocess.run(['mvn', '-B', '-o', 'compile'], cwd=base, text=True,
                         stdout=subprocess.PIPE, stderr=subprocess.STDOUT)
    if run.returncode == 0:
        print(f'round {round_no}: compiles')
        sys.exit(0)
    failing = sorted({source_of(m.group(2)) for m in map(ERROR.match, run.stdout.splitlines()) if m} - {None})
    if not failing:
        print(run.stdout[-4000:])
        sys.exit(1)
    # Kotlin is compiled first: while Kotlin fails, javac has not run, so only take the .kt files
    kotlin = [f for f in failing if f.endswith('.kt')]
    failing = kotlin or failing
    entries = [l.rstrip('\n') for l in open(listing, encoding='utf-8')] if os.path.exists(listing) else []
    entries = sorted(set(entries) | set(failing))
    with open(listing, 'w', encoding='utf-8') as f:
        f.write('\n'.join(e for e in entries if e) + '\n')
    print(f'round {round_no}: {len(failing)} more excluded')
sys.exit(1)

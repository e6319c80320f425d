#!/usr/bin/env python3
"""Writes R.java for each AAR package with just the names its own R.txt lists, taking every value
from the app's one linked symbol table (aapt2 --output-text-symbols), so library ids match
resources.ap_.  usage: library-r.py ALL_R.txt OUT_DIR pkg=lib/R.txt ..."""
import os, re, sys

table = {}          # (type, name) -> (javatype, value)
order = []
for line in open(sys.argv[1]):
    m = re.match(r'(int(?:\[\])?) (\w+) (\w+) (.*)', line.strip())
    if m:
        jt, typ, name, val = m.groups()
        table[(typ, name)] = (jt, val)
        order.append((typ, name))

out = sys.argv[2]
for arg in sys.argv[3:]:
    pkg, rtxt = arg.split('=', 1)
    wanted = set()
    for line in open(rtxt):
        m = re.match(r'int(?:\[\])? (\w+) (\w+) ', line.strip())
        if m:
            wanted.add((m.group(1), m.group(2)))
    types = {}
    for key in order:
        if key in wanted:
            types.setdefault(key[0], []).append(key)
    d = os.path.join(out, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write('/* written by build/library-r.py from the app\'s linked resources */\n')
        f.write('package %s;\n\npublic final class R {\n' % pkg)
        for typ, keys in types.items():
            f.write('  public static final class %s {\n' % typ)
            for key in keys:
                jt, val = table[key]
                if jt == 'int[]':
                    val = '{ ' + val.strip('{} ') + ' }'
                f.write('    public static final %s %s = %s;\n' % (jt, key[1], val))
            f.write('  }\n')
        f.write('}\n')

#!/usr/bin/env python3
"""Pins the hand-written R.java numbers in the resource table (run by aapt.sh).

usage: r_pins.py R.java RES_DIR AAR_DIR
Writes RES_DIR/values/ids.xml (every view id of R.ViewIds that no library declares) and
RES_DIR/values/public.xml (every R entry whose resource RES_DIR defines, and every id),
so that aapt gives each resource exactly R.java's number.
"""
import glob, os, re, sys

r_java, res, aars = sys.argv[1:4]
entries = []                        # (type, field name, id)
kind = None
for line in open(r_java, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = 'id' if m.group(1) == 'ViewIds' else m.group(1)
        continue
    m = re.match(r'\s*public static int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
    if m and kind != 'styleable':
        entries.append((kind, m.group(1), int(m.group(2), 0)))

defined = {}                        # (type, field name) -> resource name
for f in glob.glob(os.path.join(res, '*', '*')):
    folder = os.path.basename(os.path.dirname(f)).split('-')[0]
    name = os.path.basename(f).split('.')[0]
    if folder != 'values':
        defined[(folder, name)] = name
        continue
    for tag, attrs in re.findall(r'<(\w[\w-]*)\s([^>]*?)/?>', open(f, encoding='utf-8').read()):
        n = re.search(r'\bname="([^"]+)"', attrs)
        if not n or tag in ('attr', 'public', 'declare-styleable', 'resources'):
            continue
        t = re.search(r'\btype="([^"]+)"', attrs)
        t = t.group(1) if tag == 'item' and t else {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
        defined[(t, n.group(1).replace('.', '_'))] = n.group(1)

lib_ids = set()
for txt in glob.glob(os.path.join(aars, '*', 'R.txt')):
    lib_ids |= set(re.findall(r'^int id (\S+) ', open(txt, encoding='utf-8').read(), re.M))

os.makedirs(os.path.join(res, 'values'), exist_ok=True)
with open(os.path.join(res, 'values', 'ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<resources>\n')
    for t, n, _ in entries:
        if t == 'id' and n not in lib_ids and ('id', n) not in defined:
            out.write('    <item type="id" name="%s"/>\n' % n)
    out.write('</resources>\n')
with open(os.path.join(res, 'values', 'public.xml'), 'w', encoding='utf-8') as out:
    out.write('<resources>\n')
    for t, n, v in entries:
        if t == 'id' or (t, n) in defined:
            out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, defined.get((t, n), n), v))
    out.write('</resources>\n')

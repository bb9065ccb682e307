#!/usr/bin/env python3
"""aapt v1 aborts with "First type is not attr!" when its type id 1 holds anything but attr,
while the code's pinned ids put attr at type 4 (as aapt2 numbers them). aapt v1 skips that
check when type id 1 stays empty, which happens when every resource type present is pinned.
This writes one <public> pin for each type that src/main/res/values/public.xml does not pin,
on a free type id other than 1. usage: type-pins.py OUT_RES_DIR RES_DIR..."""
import os, re, sys

out, dirs = sys.argv[1], [d for d in dict.fromkeys(sys.argv[2:]) if d]
VALUE_TAGS = {'string': 'string', 'dimen': 'dimen', 'color': 'color', 'bool': 'bool',
              'integer': 'integer', 'fraction': 'fraction', 'style': 'style', 'attr': 'attr',
              'array': 'array', 'string-array': 'array', 'integer-array': 'array',
              'plurals': 'plurals', 'drawable': 'drawable'}
pinned_types, used_ids, found = set(), set(), {}
for d in dirs:
    for sub in sorted(os.listdir(d)):
        path = os.path.join(d, sub)
        if not os.path.isdir(path):
            continue
        typ = sub.split('-')[0]
        for f in sorted(os.listdir(path)):
            p = os.path.join(path, f)
            if typ != 'values':
                found.setdefault(typ, f.split('.')[0])
            text = open(p, encoding='utf-8', errors='replace').read() if f.endswith('.xml') else ''
            for m in re.finditer(r'@\+id/([\w.]+)', text):
                found.setdefault('id', m.group(1))
            if typ != 'values':
                continue
            for m in re.finditer(r'<public\s+type="(\w+)"\s+name="[^"]+"\s+id="0x7f([0-9a-fA-F]{2})', text):
                if d == dirs[0]:
                    pinned_types.add(m.group(1)); used_ids.add(int(m.group(2), 16))
            for m in re.finditer(r'<([\w-]+)\s+name="([^"]+)"', text):
                tag, name = m.groups()
                if tag in VALUE_TAGS and not name.startswith('android:'):
                    found.setdefault(VALUE_TAGS[tag], name)
            for m in re.finditer(r'<item\s+(?:[^>]*?)type="(\w+)"[^>]*?name="([^"]+)"|<item\s+(?:[^>]*?)name="([^"]+)"[^>]*?type="(\w+)"', text):
                typ2, name = (m.group(1), m.group(2)) if m.group(1) else (m.group(4), m.group(3))
                found.setdefault(typ2, name)
free = (i for i in range(2, 0x80) if i not in used_ids)
lines = []
for typ, name in sorted(found.items()):
    if typ in pinned_types or typ in ('values', 'public', 'declare-styleable'):
        continue
    lines.append(f'  <public type="{typ}" name="{name}" id="0x7f{next(free):02x}0000"/>')
os.makedirs(os.path.join(out, 'values'), exist_ok=True)
with open(os.path.join(out, 'values', 'type-pins.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(lines) + '\n</resources>\n')

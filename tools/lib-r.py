#!/usr/bin/env python3
"""Writes one R class per library package: the symbols from that AAR's R.txt, the values from
the app's R.txt (aapt merged every library's resources into the app package)."""
import os, re, sys

aars, app_rtxt, out = sys.argv[1:4]
values = {}
for line in open(app_rtxt):
    kind, typ, name, val = line.rstrip('\n').split(' ', 3)
    values[(typ, name)] = (kind, val)

by_pkg = {}
for lib in sorted(os.listdir(aars)):
    rtxt = os.path.join(aars, lib, 'R.txt')
    man = os.path.join(aars, lib, 'AndroidManifest.xml')
    if not (os.path.exists(rtxt) and os.path.exists(man)) or os.path.getsize(rtxt) == 0:
        continue
    pkg = re.search(r'package="([^"]+)"', open(man).read()).group(1)
    syms = by_pkg.setdefault(pkg, {})
    for line in open(rtxt):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            syms.setdefault(parts[1], set()).add(parts[2])

app_pkg = 'tv.torrovo.mobile'
for pkg, syms in by_pkg.items():
    if pkg == app_pkg:
        continue
    lines = [f'package {pkg};', '', 'public final class R {']
    for typ in sorted(syms):
        lines.append(f'  public static final class {typ} {{')
        for name in sorted(syms[typ]):
            if (typ, name) not in values:
                continue
            kind, val = values[(typ, name)]
            lines.append(f'    public static {kind} {name} = {val};')
        lines.append('  }')
    lines.append('}')
    d = os.path.join(out, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write('\n'.join(lines) + '\n')

#!/usr/bin/env python3
"""Resolves the full dependency closure of the roots in tools/roots.txt from Maven Central
and prints a flat <dependency> list (every artifact with exclusions *, highest version wins,
type from each POM's packaging). Maven itself cannot resolve AARs whose POMs list AAR deps
without <type>aar</type>; the flat list in android-libs/pom.xml sidesteps that."""
import re, sys, urllib.request, os, xml.etree.ElementTree as ET

REPO = 'https://repo.maven.apache.org/maven2'
CACHE = os.path.expanduser('~/.m2/flatpom-cache')
os.makedirs(CACHE, exist_ok=True)

def fetch(g, a, v):
    p = f'{CACHE}/{g}_{a}_{v}.pom'
    if not os.path.exists(p):
        url = f"{REPO}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
        data = urllib.request.urlopen(url, timeout=60).read()
        open(p, 'wb').write(data)
    txt = open(p, encoding='utf-8', errors='replace').read()
    txt = re.sub(r'\sxmlns="[^"]+"', '', txt, count=1)
    return ET.fromstring(txt)

def vkey(v):
    return [int(x) if x.isdigit() else x for x in re.split(r'[.\-]', v)]

def newer(a, b):
    try:
        return vkey(a) > vkey(b)
    except TypeError:
        return a > b

def props_of(root, g, a, v):
    props = {'project.version': v, 'project.groupId': g, 'pom.version': v}
    par = root.find('parent')
    mgmt = {}
    if par is not None:
        pg, pa, pv = (par.findtext(x) for x in ('groupId', 'artifactId', 'version'))
        pp, pm = props_of(fetch(pg, pa, pv), pg, pa, pv)
        props.update(pp); mgmt.update(pm)
        props['project.parent.version'] = pv
    for e in (root.find('properties') or []):
        props[e.tag] = (e.text or '').strip()
    for d in root.findall('dependencyManagement/dependencies/dependency'):
        mgmt[(d.findtext('groupId'), d.findtext('artifactId'))] = d.findtext('version')
    return props, mgmt

def sub(s, props):
    for _ in range(5):
        s = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
    return s

def main():
    roots = [l.split('#')[0].strip() for l in open(sys.argv[1])]
    roots = [r for r in roots if r]
    skip = set(l.strip() for l in open(sys.argv[2])) if len(sys.argv) > 2 else set()
    best, types, queue = {}, {}, []
    for r in roots:
        g, a, v = r.split(':')[:3]
        best[(g, a)] = v; queue.append((g, a, v))
    pinned = set(best)
    seen = set()
    while queue:
        g, a, v = queue.pop()
        if (g, a, v) in seen or best.get((g, a)) != v:
            continue
        seen.add((g, a, v))
        root = fetch(g, a, v)
        types[(g, a)] = root.findtext('packaging') or 'jar'
        props, mgmt = props_of(root, g, a, v)
        for d in root.findall('dependencies/dependency'):
            if (d.findtext('scope') or 'compile') not in ('compile', 'runtime'):
                continue
            if (d.findtext('optional') or '') == 'true':
                continue
            dg, da = sub(d.findtext('groupId'), props), sub(d.findtext('artifactId'), props)
            if f'{dg}:{da}' in skip:
                continue
            dv = d.findtext('version') or mgmt.get((dg, da))
            if not dv:
                continue
            dv = sub(dv, props).strip('[]()').split(',')[0]
            if (dg, da) in pinned:
                continue
            if (dg, da) not in best or newer(dv, best[(dg, da)]):
                best[(dg, da)] = dv
                queue.append((dg, da, dv))
    for (g, a), v in sorted(best.items()):
        t = types.get((g, a), 'jar')
        t = 'aar' if t == 'aar' else 'jar'
        tl = '<type>aar</type>' if t == 'aar' else ''
        print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{tl}'
              f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')

main()

#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml from the first commit's R.java, so that
aapt gives every resource under res/ the id R.java holds for it. Run it after adding a resource."""
import glob, os, re, sys
import xml.etree.ElementTree as ET

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
res = os.path.join(root, 'src/main/res')
rjava = open(os.path.join(root, 'src/main/java/com/sollero/xinliankang/R.java'), encoding='utf-8').read()

ids = {}
for block in re.finditer(r'class (\w+) \{(.*?)\n\t\}', rjava, re.S):
    for name, value in re.findall(r'int (\w+) = (0x[0-9a-f]+);', block.group(2)):
        ids[(block.group(1), name)] = value

VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style',
              'string-array': 'array', 'array': 'array', 'integer-array': 'array'}
found = set()
for d in glob.glob(os.path.join(res, '*')):
    kind = os.path.basename(d).split('-')[0]
    for f in glob.glob(os.path.join(d, '*')):
        if kind == 'values':
            if os.path.basename(f) in ('public.xml', 'ids.xml'):
                continue
            for el in ET.parse(f).getroot():
                t = el.get('type') if el.tag == 'item' else VALUE_TAGS.get(el.tag)
                if t:
                    found.add((t, el.get('name').replace('.', '_')))
        else:
            found.add((kind, os.path.basename(f).split('.')[0]))

missing = sorted(f for f in found if f not in ids and f[0] != 'id')
if missing:
    sys.exit('not in R.java: %s' % ', '.join('%s/%s' % m for m in missing))

id_names = sorted(n for (t, n) in ids if t == 'id')
with open(os.path.join(res, 'values/ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    out.writelines('    <item type="id" name="%s"/>\n' % n for n in id_names)
    out.write('</resources>\n')
with open(os.path.join(res, 'values/public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for key in sorted(k for k in ids if k in found or k[0] == 'id'):
        out.write('    <public type="%s" name="%s" id="%s"/>\n' % (key[0], key[1], ids[key]))
    out.write('</resources>\n')

"""Build step: copies res/ to target/res and pins every resource it defines to R.java's number.

aapt v1 honours <public type=".." name=".." id=".."/>; each R.id also gets an <item type="id">
so that it exists. A resource that res/ defines and R.java lacks stops the build with its name.
"""
import os, re, shutil, sys
import xml.etree.ElementTree as ET

R_JAVA = 'src/main/java/app/comment/R.java'
VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style',
               'string-array': 'array', 'array': 'array', 'integer-array': 'array',
               'attr': 'attr', 'drawable': 'drawable', 'integer': 'integer', 'bool': 'bool'}


def read_r():
    pins, kind = {}, None
    for line in open(R_JAVA, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
        if m and kind != 'styleable':
            pins[(kind, m.group(1))] = int(m.group(2), 0)
    return pins


def defined(res):
    found = set()
    for folder in sorted(os.listdir(res)):
        kind = folder.split('-')[0]
        for name in sorted(os.listdir(os.path.join(res, folder))):
            path = os.path.join(res, folder, name)
            if kind != 'values':
                found.add((kind, name.split('.')[0]))
                continue
            for el in ET.parse(path).getroot().iter():
                if el.tag == 'declare-styleable':
                    continue
                if el.tag in VALUE_TYPES and el.get('name'):
                    kind2 = el.get('type') or VALUE_TYPES[el.tag]
                    found.add((kind2, el.get("name")))
                elif el.tag == 'item' and el.get('type') and el.get('name'):
                    found.add((el.get('type'), el.get('name')))
    return found


def main():
    pins = read_r()
    out = sys.argv[1] if len(sys.argv) > 1 else 'target/res'
    shutil.rmtree(out, ignore_errors=True)
    shutil.copytree('res', out)
    missing = []
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    ids = sorted(n for (k, n) in pins if k == 'id')
    lines += ['    <item type="id" name="%s"/>' % n for n in ids]
    for kind, name in sorted(defined(out) | {('id', n) for n in ids}):
        if (kind, name) not in pins:
            missing.append('%s/%s' % (kind, name))
            continue
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, pins[(kind, name)]))
    if missing:
        sys.exit('resources missing from R.java: ' + ', '.join(missing))
    lines.append('</resources>')
    os.makedirs(out + '/values', exist_ok=True)
    with open(out + '/values/zz_public.xml', 'w', encoding='utf-8') as fh:
        fh.write('\n'.join(lines) + '\n')


if __name__ == '__main__':
    main()

#!/usr/bin/env python3
"""Rewrite unpacked AAR res/ folders in place so that Debian's aapt2 (Android 10,
"2.19-debian") can compile and link them against an older framework-res.apk
(API 29): no <macro> support there, no attrs newer than the framework.

usage: fix-aar-res.py MAX_API FRAMEWORK_ATTRS_FILE RES_DIR...
  MAX_API               drop folders qualified -vNN with NN > MAX_API
  FRAMEWORK_ATTRS_FILE  one android attr name per line (the ones the -I apk knows)
Prints, one per line, 'STYLEABLE ANDROID_ATTR' pairs that were removed from
declare-styleables (the R.java fixer gives them an index afterwards).
"""
import os, re, sys, shutil

max_api = int(sys.argv[1])
known = set(open(sys.argv[2]).read().split())
res_dirs = sys.argv[3:]

vq = re.compile(r'-v(\d+)$')
macros = {}
files = []
for res in res_dirs:
    for d in sorted(os.listdir(res)):
        m = vq.search(d)
        if m and int(m.group(1)) > max_api:
            shutil.rmtree(os.path.join(res, d))
            continue
        for f in os.listdir(os.path.join(res, d)):
            if f.endswith('.xml'):
                files.append(os.path.join(res, d, f))

macro_re = re.compile(r'<macro name="([^"]+)">(.*?)</macro>\s*', re.S)
for p in files:
    if os.path.basename(os.path.dirname(p)).startswith('values'):
        for n, v in macro_re.findall(open(p, encoding='utf-8').read()):
            macros[n] = v.strip()

def unknown(name):
    return name not in known

removed = []
styleable_re = re.compile(r'(<declare-styleable name="([^"]+)"[^>]*>)(.*?)(</declare-styleable>)', re.S)
for p in files:
    s = open(p, encoding='utf-8').read()
    o = s
    s = macro_re.sub('', s)
    for _ in range(5):   # macros may point at macros
        s = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
    if os.path.basename(os.path.dirname(p)).startswith('values'):
        # <id name="x"/> is aapt2 shorthand
        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', s)
        def fix_styleable(m):
            head, sname, body, tail = m.groups()
            # android:* attrs cannot be redefined: drop format=, drop duplicates, drop unknown ones
            seen = set()
            def one(a):
                name = a.group(2)
                if name.startswith('android:'):
                    if name in seen:
                        return ''
                    seen.add(name)
                    if unknown(name[8:]):
                        removed.append((sname, name[8:]))
                        return ''
                    return '<attr name="%s"/>' % name
                return a.group(0)
            body = re.sub(r'<attr\b([^>]*?)name="([^"]+)"([^>]*?)/>', one, body)
            return head + body + tail
        s = styleable_re.sub(fix_styleable, s)
        # style items / values pointing at attributes this framework lacks
        s = re.sub(r'\s*<item name="android:([A-Za-z0-9_]+)"[^>]*>[^<]*</item>',
                   lambda m: '' if unknown(m.group(1)) else m.group(0), s)
    # XML attributes android:foo="..." this framework lacks (layouts, drawables, colors...)
    s = re.sub(r'\s+android:([A-Za-z0-9_]+)="[^"]*"',
               lambda m: '' if unknown(m.group(1)) else m.group(0), s)
    if s != o:
        open(p, 'w', encoding='utf-8').write(s)

for sname, a in sorted(set(removed)):
    print(sname, a)

"""Rewrites an unpacked library's res folder so that Debian's aapt (API 29 framework) reads it."""
import os, re, shutil, sys

root = sys.argv[1]
for d in os.listdir(root):
    if re.search(r'-v([3-9]\d)\b', d):
        shutil.rmtree(os.path.join(root, d))

macros = {}
files = []
for dp, _, fs in os.walk(root):
    for f in fs:
        if f.endswith('.xml'):
            p = os.path.join(dp, f)
            t = open(p, encoding='utf-8').read()
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', t):
                macros[m.group(1)] = m.group(2).strip()
            files.append((p, t))

for p, t in files:
    o = t
    t = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', t)
    for _ in range(5):
        t = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], t)
    t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', t)
    t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
    t = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', t)
    t = re.sub(r'\s(android:lStar)="[^"]*"', '', t)
    t = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', t)
    if '/layout' in p:
        t = t.replace('"@id/', '"@+id/')
    if t != o:
        open(p, 'w', encoding='utf-8').write(t)

#!/usr/bin/env python3
"""Resource step of the Maven build (run by exec-maven-plugin in generate-sources).

1. Unpacks every AAR that maven-dependency-plugin copied to target/aars: its classes.jar and libs/*.jar are exploded into
   target/classes (files already there are kept), its res/ is copied to target/libres/<name>, fixed for Debian's aapt 1.
2. Runs aapt over src/main/res (first, so it wins) and the libraries' res, with the merged assets, against Debian's
   framework-res.apk: writes obnefen.iboxt.R to target/generated-sources/r and the resources apk Robolectric loads.
3. Writes each library's R class from its own R.txt with the final values, and the test_config.properties that
   Robolectric's test runner reads.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
AARS, LIBRES, AAR_DIR = f'{T}/aars', f'{T}/libres', f'{T}/aar'
CLASSES, TEST_CLASSES, GEN = f'{T}/classes', f'{T}/test-classes', f'{T}/generated-sources/r'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID = '{http://schemas.android.com/apk/res/android}'


def explode(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            out = os.path.join(dest, name)
            if name.endswith('/') or os.path.exists(out):
                continue
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with z.open(name) as src, open(out, 'wb') as dst:
                shutil.copyfileobj(src, dst)


def fix_values(text):
    text = re.sub(r'<id\s+name=', '<item type="id" name=', text)
    text = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r'\1/>', text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    # format= on android: attrs inside styleables, and attrs declared twice in one styleable
    def styleable(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr\b[^>]*?\bname="([^"]+)"', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
                if a.group(1).startswith('android:'):
                    line = re.sub(r'\s+format="[^"]*"', '', line)
            out.append(line)
        return '\n'.join(out)
    text = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', styleable, text, flags=re.S)
    return text


def copy_res(src, dest, macros, ids):
    for folder in os.listdir(src):
        v = re.search(r'-v(\d+)', folder)
        if v and int(v.group(1)) > 29:
            continue
        for f in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, f)
            os.makedirs(os.path.join(dest, folder), exist_ok=True)
            out = os.path.join(dest, folder, f)
            if not f.endswith('.xml'):
                shutil.copy(path, out)
                continue
            text = open(path, encoding='utf-8').read()
            for name, value in macros.items():
                text = text.replace(f'"@macro/{name}"', f'"{value}"').replace(f'>@macro/{name}<', f'>{value}<')
            text = re.sub(r'<macro name="[^"]*">[^<]*</macro>\s*', '', text)
            text = text.replace('android:lStar', 'lStar').replace('?android:attr/lStar', '?attr/lStar')
            if folder.startswith('values'):
                text = fix_values(text)
            else:
                ids.update(re.findall(r'@\+id/([A-Za-z0-9_]+)', text))
                text = extract_inline(text, dest, folder, f)
            open(out, 'w', encoding='utf-8').write(text)


def extract_inline(text, dest, folder, f):
    """Moves each inline <aapt:attr> drawable into its own file and points the attribute to it."""
    n = 0
    while '<aapt:attr' in text:
        m = re.search(r'<aapt:attr name="([^"]+)">\s*(.*?)\s*</aapt:attr>', text, flags=re.S)
        if not m:
            break
        body = m.group(2)
        if 'xmlns:android' not in body.split('>')[0]:
            body = re.sub(r'^<(\w[\w.:-]*)', r'<\1 xmlns:android="http://schemas.android.com/apk/res/android"', body, 1)
        kind = 'animator' if body.lstrip().startswith(('<objectAnimator', '<set', '<animator')) else 'drawable'
        name = f'{f[:-4]}__inline{n}'
        n += 1
        os.makedirs(os.path.join(dest, kind), exist_ok=True)
        open(os.path.join(dest, kind, name + '.xml'), 'w').write('<?xml version="1.0" encoding="utf-8"?>\n' + body)
        attr = m.group(1)
        text = text[:m.start()] + text[m.end():]
        tag = text.rfind('<', 0, m.start())
        while text[tag + 1] in '/!':
            tag = text.rfind('<', 0, tag)
        close = text.find('>', tag)
        slash = text[close - 1] == '/'
        text = text[:close - (1 if slash else 0)] + f' {attr}="@{kind}/{name}"' + text[close - (1 if slash else 0):]
    text = re.sub(r'\s*xmlns:aapt="[^"]*"', '', text)
    return text


def main():
    os.makedirs(CLASSES, exist_ok=True)
    shutil.rmtree(LIBRES, ignore_errors=True)
    libs = []
    for aar in sorted(os.listdir(AARS)) if os.path.isdir(AARS) else []:
        name = aar[:-4]
        d = os.path.join(AAR_DIR, name)
        if not os.path.isdir(d):
            with zipfile.ZipFile(os.path.join(AARS, aar)) as z:
                z.extractall(d)
        libdir = os.path.join(d, 'libs')
        extra = [os.path.join(libdir, j) for j in sorted(os.listdir(libdir))] if os.path.isdir(libdir) else []
        for jar in [os.path.join(d, 'classes.jar')] + extra:
            if os.path.exists(jar):
                explode(jar, CLASSES)
        manifest = open(os.path.join(d, 'AndroidManifest.xml')).read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        libs.append((name, d, package))
    macros, ids = {}, set()
    for name, d, package in libs:
        for f in glob_values(os.path.join(d, 'res')):
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
                macros[m.group(1)] = m.group(2).strip()
    res_dirs = []
    for name, d, package in libs:
        if os.path.isdir(os.path.join(d, 'res')) and os.listdir(os.path.join(d, 'res')):
            copy_res(os.path.join(d, 'res'), os.path.join(LIBRES, name), macros, ids)
            res_dirs.append(os.path.join(LIBRES, name))
    if ids:
        os.makedirs(os.path.join(LIBRES, '_ids', 'values'), exist_ok=True)
        open(os.path.join(LIBRES, '_ids', 'values', 'ids.xml'), 'w').write(
            '<resources>\n' + ''.join(f'<item type="id" name="{i}"/>\n' for i in sorted(ids)) + '</resources>\n')
        res_dirs.append(os.path.join(LIBRES, '_ids'))
    assets = f'{T}/assets'
    shutil.rmtree(assets, ignore_errors=True)
    for src in [f'{ROOT}/src/main/assets'] + [os.path.join(d, 'assets') for _, d, _ in libs]:
        if os.path.isdir(src):
            shutil.copytree(src, assets, dirs_exist_ok=True)
    os.makedirs(assets, exist_ok=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', f'{ROOT}/src/main/AndroidManifest.xml', '-I', FRAMEWORK, '-A', assets, '-J', GEN,
           '-F', f'{T}/resources.ap_', '--output-text-symbols', T, '-S', f'{ROOT}/src/main/res']
    for r in res_dirs:
        cmd += ['-S', r]
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode:
        sys.stderr.write(p.stdout + p.stderr)
        sys.exit(p.returncode)
    write_library_r(libs)
    explode_test_aars()
    os.makedirs(f'{TEST_CLASSES}/com/android/tools', exist_ok=True)
    open(f'{TEST_CLASSES}/com/android/tools/test_config.properties', 'w').write(
        f'android_merged_manifest={ROOT}/src/main/AndroidManifest.xml\n'
        f'android_resource_apk={T}/resources.ap_\n'
        'android_custom_package=obnefen.iboxt\n')


def glob_values(res):
    out = []
    if os.path.isdir(res):
        for folder in os.listdir(res):
            if folder.startswith('values'):
                out += [os.path.join(res, folder, f) for f in os.listdir(os.path.join(res, folder))]
    return out


def explode_test_aars():
    """AARs that only the tests use (Robolectric's androidx.test) go to target/test-classes."""
    folder = f'{T}/test-aars'
    for aar in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
        if not os.path.exists(os.path.join(AARS, aar)):
            with zipfile.ZipFile(os.path.join(folder, aar)) as z:
                if 'classes.jar' in z.namelist():
                    z.extract('classes.jar', f'{AAR_DIR}/test/{aar}')
                    explode(f'{AAR_DIR}/test/{aar}/classes.jar', TEST_CLASSES)


def write_library_r(libs):
    final = {}
    for line in open(f'{T}/R.txt'):
        parts = line.split(' ', 3)
        final[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    done = {'obnefen.iboxt'}
    for name, d, package in libs:
        rtxt = os.path.join(d, 'R.txt')
        if package in done or not os.path.exists(rtxt):
            continue
        done.add(package)
        types = {}
        for line in open(rtxt):
            parts = line.split(' ', 3)
            if len(parts) < 4:
                continue
            kind, typ, field = parts[0], parts[1], parts[2]
            if typ == 'styleable' and field.endswith('_android_lStar'):
                value = final.get((typ, field.replace('_android_lStar', '_lStar')))
            else:
                value = final.get((typ, field))
            if value is None:
                value = (kind, '{ }' if kind == 'int[]' else '0')
            types.setdefault(typ, []).append(f'    public static {value[0]} {field} = {value[1]};')
        src = [f'package {package};', '', 'public final class R {']
        for typ, fields in sorted(types.items()):
            src += [f'  public static final class {typ} {{'] + fields + ['  }']
        src.append('}')
        path = os.path.join(GEN, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, 'w').write('\n'.join(src) + '\n')


if __name__ == '__main__':
    main()

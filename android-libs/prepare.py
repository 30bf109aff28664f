#!/usr/bin/env python3
"""Makes the fetched AARs usable by Maven and Debian's aapt (v1).

Usage: prepare.py <app src/main> <this module's target dir>
- unpacks every AAR in target/aars, puts its classes into target/classes (this module's jar) and the
  test AARs' classes into target/test-libs;
- rewrites the four aapt2-only forms in the AARs' res/ that aapt v1 refuses;
- runs aapt once over the app's res/ and every AAR's res/: R sources for the app's package and every
  library package into target/generated-sources/aapt, the resource table into target/resources.ap_;
- writes Robolectric's com/android/tools/test_config.properties, which points at the manifest and that table.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def patch_values(text):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', text)

    def dedupe(match):
        seen, out = set(), []
        for line in match.group(0).split('\n'):
            name = re.search(r'<attr\s+name="([^"]+)"\s*/>', line)
            if name and name.group(1) in seen:
                continue
            if name:
                seen.add(name.group(1))
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, text, flags=re.S)


def patch_res(res):
    for path in glob.glob(os.path.join(res, '*', '*.xml')):
        folder = os.path.basename(os.path.dirname(path))
        with open(path, encoding='utf-8') as f:
            text = f.read()
        if folder.startswith('values'):
            new = patch_values(text)
        elif folder.startswith('layout'):
            new = text.replace('"@id/', '"@+id/')
        else:
            continue
        if new != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(new)


def unpack(aar, dest):
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    return [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar'))


def main(app, target):
    classes = os.path.join(target, 'classes')
    test_libs = os.path.join(target, 'test-libs')
    os.makedirs(test_libs, exist_ok=True)
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(target, 'aars', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(target, 'aar', name)
        for jar in unpack(aar, dest):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
        res = os.path.join(dest, 'res')
        if os.path.isdir(res):
            patch_res(res)
            res_dirs.append(res)
        with open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8') as f:
            packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    for aar in glob.glob(os.path.join(target, 'test-aars', '*.aar')):
        dest = os.path.join(target, 'aar', os.path.basename(aar)[:-4])
        shutil.copy(unpack(aar, dest)[0], os.path.join(test_libs, os.path.basename(aar)[:-4] + '.jar'))

    gen = os.path.join(target, 'generated-sources', 'aapt')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(app, 'AndroidManifest.xml')
    table = os.path.join(target, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
           '-S', os.path.join(app, 'res')]
    for res in res_dirs:
        cmd += ['-S', res]
    cmd += ['-A', os.path.join(app, 'assets'), '-I', FRAMEWORK, '-J', gen, '-F', table,
            '--extra-packages', ':'.join(sorted(set(packages)))]
    subprocess.run(cmd, check=True)

    config = os.path.join(classes, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\n'
                'android_custom_package=com.meldalio.OsDefenderBooster\n'
                % (os.path.abspath(manifest), os.path.abspath(table)))


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])

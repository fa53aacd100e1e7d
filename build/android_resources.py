"""Resource step of the Maven build (see build/android-resources.sh)."""
import glob, os, re, shutil, subprocess, zipfile

BASE = os.getcwd()
TARGET = os.path.join(BASE, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGES = ['com.velmelix.inote', 'com.simplemobiletools.notes.pro']
TEST_ONLY = ('androidx.test.',)


def unzip(src, dest, keep=None):
    with zipfile.ZipFile(src) as z:
        for info in z.infolist():
            if keep is None or keep(info.filename):
                z.extract(info, dest)


def unpack_aars():
    """Each AAR to target/aar/NAME; its classes.jar and libs/*.jar onto the class path once."""
    libs = []
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aars', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(TARGET, 'aar', name)
        stamp = os.path.join(out, '.unpacked')
        classes = os.path.join(TARGET, 'test-classes' if name.startswith(TEST_ONLY) else 'classes')
        if not os.path.exists(stamp) or not os.path.exists(os.path.join(classes, '.aar-' + name)):
            shutil.rmtree(out, ignore_errors=True)
            unzip(aar, out)
            os.makedirs(classes, exist_ok=True)
            for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
                if os.path.exists(jar):
                    unzip(jar, classes, lambda n: not n.startswith('META-INF/') or n.endswith('.kotlin_module'))
            open(stamp, 'w').close()
            open(os.path.join(classes, '.aar-' + name), 'w').close()
        libs.append(out)
    return libs


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    return re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)


def stage(src, dest):
    """Copies a res folder with aapt's fix-ups: navigation as xml, forward @id references, aapt2 values."""
    shutil.rmtree(dest, ignore_errors=True)
    for root, _, files in os.walk(src):
        rel = os.path.relpath(root, src)
        folder = rel.split(os.sep)[0]
        if folder.startswith('navigation'):
            rel = 'xml' + rel[len('navigation'):]
        os.makedirs(os.path.join(dest, rel), exist_ok=True)
        for f in files:
            target = os.path.join(dest, rel, f)
            if not f.endswith('.xml'):
                shutil.copyfile(os.path.join(root, f), target)
                continue
            with open(os.path.join(root, f), encoding='utf-8') as fh:
                text = fh.read()
            text = text.replace('@navigation/', '@xml/')
            if folder.startswith('values'):
                text = fix_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
            with open(target, 'w', encoding='utf-8') as fh:
                fh.write(text)


def package_of(manifest):
    with open(manifest, encoding='utf-8') as fh:
        return re.search(r'package="([^"]+)"', fh.read()).group(1)


def main():
    libs = unpack_aars()
    staged = os.path.join(TARGET, 'res-staged')
    res_dirs, packages = [], list(APP_PACKAGES)
    stage(os.path.join(BASE, 'src/main/res'), os.path.join(staged, 'app'))
    res_dirs.append(os.path.join(staged, 'app'))
    for lib in libs:
        name = os.path.basename(lib)
        if name.startswith(TEST_ONLY):
            continue
        res = os.path.join(lib, 'res')
        rtxt = os.path.join(lib, 'R.txt')
        if os.path.isdir(res) and os.listdir(res):
            stage(res, os.path.join(staged, name))
            res_dirs.append(os.path.join(staged, name))
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            packages.append(package_of(os.path.join(lib, 'AndroidManifest.xml')))
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(BASE, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK,
           '-J', gen, '-F', os.path.join(TARGET, 'resources.ap_'),
           '--extra-packages', ':'.join(dict.fromkeys(packages))]
    for d in res_dirs:
        cmd += ['-S', d]
    assets = os.path.join(BASE, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    subprocess.run(cmd, check=True)
    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as fh:
        fh.write('android_merged_manifest=%s\n' % os.path.join(BASE, 'src/main/AndroidManifest.xml'))
        fh.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.ap_'))
        fh.write('android_custom_package=com.velmelix.inote.noteios.noteiphone\n')


main()

#!/usr/bin/env python3
"""Links the app's resources with Debian's aapt2 at the ids of the committed R.java (and fails
if one differs), writes and compiles the libraries' R classes, unpacks the AARs' classes for
kotlinc, javac and surefire, and points Robolectric at the linked resources."""
import glob, os, re, subprocess, sys, zipfile

T = os.path.abspath('target')
AAPT2 = '/usr/lib/android-sdk/build-tools/debian/aapt2'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
PACKAGE = 'ru.talvovio.splitter'
MANIFEST = os.path.abspath('src/main/AndroidManifest.xml')


def run(*args):
    subprocess.run(args, check=True)


app, kind = {}, None
for line in open('src/main/java/ru/talvovio/splitter/R.java'):
    kind = (re.search(r'class (\w+)', line) or [0, kind])[1]
    found = re.search(r'int (\w+)=(0x\w+)', line)
    if found:
        app[kind, found[1]] = int(found[2], 16)
with open(T + '/ids.txt', 'w') as ids:
    for (kind, name), value in app.items():
        ids.write(f'{PACKAGE}:{kind}/{name.replace("_", ".") if kind == "style" else name} = {value:#x}\n')

compiled, libraries = [], []
for aar in sorted(glob.glob(T + '/aar/*.aar')):
    folder = aar[:-4]
    with zipfile.ZipFile(aar) as z:
        z.extractall(folder)
    if os.path.exists(folder + '/classes.jar'):
        with zipfile.ZipFile(folder + '/classes.jar') as z:
            z.extractall(T + ('/test-classes' if '/monitor-' in aar else '/classes'))
    if glob.glob(folder + '/res/*'):
        run(AAPT2, 'compile', '--dir', folder + '/res', '-o', folder + '.zip')
        compiled.append(folder + '.zip')
    if os.path.getsize(folder + '/R.txt'):
        libraries.append((re.search(r'package="([^"]+)"', open(folder + '/AndroidManifest.xml').read())[1],
                          folder + '/R.txt'))
run(AAPT2, 'compile', '--dir', 'src/main/res', '-o', T + '/app.zip')
# API 29's framework lacks android:dataExtractionRules (API 31), so aapt2 links the manifest without it.
with open(T + '/AndroidManifest.xml', 'w') as linked:
    linked.write(re.sub(r'\s*android:dataExtractionRules="[^"]*"', '', open(MANIFEST).read()))
overlays = [arg for path in compiled + [T + '/app.zip'] for arg in ('-R', path)]
run(AAPT2, 'link', '-o', T + '/app.apk', '-I', FRAMEWORK, '--manifest', T + '/AndroidManifest.xml', '--auto-add-overlay',
    '--stable-ids', T + '/ids.txt', '--output-text-symbols', T + '/R.txt', *overlays)

final = {}
for line in open(T + '/R.txt'):
    _, kind, name, value = line.strip().split(' ', 3)
    final[kind, name] = value
wrong = [f'{kind}/{name}' for (kind, name), value in app.items() if int(final.get((kind, name), '0'), 16) != value]
if wrong:
    sys.exit('ids differ from R.java: ' + ', '.join(wrong))

sources = []
for package, symbols in libraries:
    kinds = {}
    for line in open(symbols):
        java_type, kind, name, _ = line.split(' ', 3)
        # An AAR's R.txt may name what an older version of its dependencies had: left out.
        if (kind, name) in final:
            kinds.setdefault(kind, []).append(f'public static {java_type} {name} = {final[kind, name]};')
    path = f'{T}/generated-sources/r/{package.replace(".", "/")}/R.java'
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as out:
        out.write(f'package {package};\npublic final class R {{\n')
        for kind, fields in kinds.items():
            out.write(f'public static final class {kind} {{\n' + '\n'.join(fields) + '\n}\n')
        out.write('}\n')
    sources.append(path)
run('javac', '-nowarn', '-d', T + '/classes', *sources)

os.makedirs(T + '/test-classes/com/android/tools', exist_ok=True)
with open(T + '/test-classes/com/android/tools/test_config.properties', 'w') as config:
    config.write(f'android_resource_apk={T}/app.apk\nandroid_merged_manifest={MANIFEST}\n'
                 f'android_custom_package={PACKAGE}\n')
